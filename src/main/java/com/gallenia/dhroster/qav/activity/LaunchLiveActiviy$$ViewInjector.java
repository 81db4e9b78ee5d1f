/*
 * Binds the six annotated view fields of a LaunchLiveActiviy to views found in a source by
 * resource id, and clears them again. inject has to run before the activity touches those fields,
 * and reset sets each one back to null so the views are no longer held.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LaunchLiveActiviy$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here with the quoted field name rather than
   * leaving a null field. Each cast has to match the field's declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, final LaunchLiveActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.empty_launch_lay, "field 'empty_launch_lay'");
    target.empty_launch_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_launch_tv, "field 'empty_launch_tv'");
    target.empty_launch_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
  }

  public static void reset(LaunchLiveActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.empty_launch_lay = null;
    target.empty_launch_tv = null;
    target.pull_refresh_list = null;
  }
}
