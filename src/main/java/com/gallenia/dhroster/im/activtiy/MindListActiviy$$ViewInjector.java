/*
 * Binds the five views used by MindListActiviy to its fields by looking each one up by resource id
 * in the source, and clears the same fields again. inject must run before the activity touches any
 * of these fields. reset undoes it by nulling each field.
 */
package com.gallenia.dhroster.im.activtiy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MindListActiviy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MindListActiviy target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the id is absent, so a layout
    // missing any of these views stops injection at that point.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.close_iv, "field 'close_iv'");
    target.close_iv = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
  }

  /**
   * Clears exactly the fields set in inject, so the views are no longer referenced after teardown.
   */
  public static void reset(MindListActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.close_iv = null;
    target.pull_refresh_list = null;
  }
}
