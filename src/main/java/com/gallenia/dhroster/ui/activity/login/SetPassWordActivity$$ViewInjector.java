/*
 * Binds the seven views of the set-password screen to the activity's fields by resource id, and
 * later clears them. inject looks up each view through ButterKnife's Finder in source and casts it
 * to the field's type. reset nulls the same seven fields, so the two methods must name the same
 * set.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetPassWordActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field. A view whose class does not match its cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, SetPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.title_line = view;
    view = finder.findRequiredView(source, R.id.next_tv, "field 'next_tv'");
    target.next_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_set_psd, "field 'et_set_psd'");
    target.et_set_psd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ib_set_psd_clear, "field 'ib_set_psd_clear'");
    target.ib_set_psd_clear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd'");
    target.iv_show_pwd = (android.widget.ImageButton) view;
  }

  public static void reset(SetPassWordActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.title_line = null;
    target.next_tv = null;
    target.et_set_psd = null;
    target.ib_set_psd_clear = null;
    target.iv_show_pwd = null;
  }
}
