/*
 * Binds the activity's four view fields to views found by id, and clears them again. inject
 * fetches each required view from the source through the finder and casts it to the field's type.
 * reset sets the same four fields back to null, undoing inject.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReservationLessionFullScreenActiviy$$ViewInjector {
  /**
   * Every lookup is required; the description string names the field for the finder to report when
   * the id is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final ReservationLessionFullScreenActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.close_iv, "field 'close_iv'");
    target.close_iv = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
  }

  public static void reset(ReservationLessionFullScreenActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.close_iv = null;
    target.pull_refresh_list = null;
  }
}
