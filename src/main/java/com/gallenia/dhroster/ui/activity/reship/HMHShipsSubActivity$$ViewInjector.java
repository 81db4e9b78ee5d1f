/*
 * Finds the list, back button and title views of the sub-list screen by resource id in the source
 * and stores them, cast, in the target activity's fields; reset sets those three fields back to
 * null.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HMHShipsSubActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HMHShipsSubActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) view;
  }

  public static void reset(HMHShipsSubActivity target) {
    target.pull_refresh_list = null;
    target.img_back = null;
    target.tv_title_center = null;
  }
}
