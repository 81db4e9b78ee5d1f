/*
 * Binds the views of SetRegisterCapitalActiviy to its injected fields. inject looks up each view
 * by resource id in source, casts it to the field's widget type and assigns it, and fails if a
 * required view is missing. reset sets the same three fields back to null.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetRegisterCapitalActiviy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myinfo.SetRegisterCapitalActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (android.widget.ListView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.myinfo.SetRegisterCapitalActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.listview = null;
  }
}
