/*
 * Binds the four views of SetTradeActiviy to its fields with inject and sets them all back to null
 * with reset.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetTradeActiviy$$ViewInjector {
  /**
   * Each findRequiredView throws if its id is missing from source. The result is cast to the
   * field's type, ImageView, TextView, Button or ListView.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myinfo.SetTradeActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (android.widget.ListView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.myinfo.SetTradeActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.listview = null;
  }
}
