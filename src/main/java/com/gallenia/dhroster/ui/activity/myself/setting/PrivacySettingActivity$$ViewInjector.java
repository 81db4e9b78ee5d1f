/*
 * Binds PrivacySettingActivity's views. inject finds each of the eight ids in source through the
 * ButterKnife finder and casts it into the matching field: the title, the back icon, three
 * clickable rows and their three indicator images. reset returns those eight fields to null.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class PrivacySettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.PrivacySettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    // The rl_ rows take the clicks and the iv_ images show which row is selected, so each row and
    // its image must both exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_public, "field 'rl_public'");
    target.rl_public = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_private, "field 'rl_private'");
    target.rl_private = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_circle, "field 'rl_circle'");
    target.rl_circle = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_public, "field 'iv_public'");
    target.iv_public = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_private, "field 'iv_private'");
    target.iv_private = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'iv_circle'");
    target.iv_circle = (android.widget.ImageView) view;
  }

  /**
   * Clears exactly the eight fields that inject assigns.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.PrivacySettingActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.rl_public = null;
    target.rl_private = null;
    target.rl_circle = null;
    target.iv_public = null;
    target.iv_private = null;
    target.iv_circle = null;
  }
}
