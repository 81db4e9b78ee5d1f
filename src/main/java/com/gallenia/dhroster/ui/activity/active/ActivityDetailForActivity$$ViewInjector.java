/*
 * Binds nine views from the inflated layout onto the package-visible fields of
 * ActivityDetailForActivity, and clears them again. The inject and reset methods each cover the
 * same nine fields, so a field added to one must be added to the other.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivityDetailForActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * with the quoted field name in the message instead of leaving a null field. Each cast assumes
   * the view with that id has the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityDetailForActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_title, "field 'share_title'");
    target.share_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_pay, "field 'group_pay'");
    target.group_pay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_chat, "field 'group_chat'");
    target.group_chat = (TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = (LinearLayout) view;
  }

  /**
   * Sets every bound field back to null so the target no longer holds references to its old views.
   */
  public static void reset(ActivityDetailForActivity target) {
    target.root_layout = null;
    target.pull_refresh_list = null;
    target.img_back = null;
    target.share_title = null;
    target.tv_title_center = null;
    target.group_pay = null;
    target.tv_comment = null;
    target.group_chat = null;
    target.bottom_layout = null;
  }
}
