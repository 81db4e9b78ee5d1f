/*
 * Binds NotifySettingActivity's back icon, title and three toggle buttons. inject finds each id in
 * source through the ButterKnife finder and casts it into the matching field. reset nulls the same
 * five fields.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class NotifySettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.NotifySettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    // As with the title widgets, a missing toggle id makes findRequiredView fail and report the
    // quoted field name. The cast assumes the layout uses ToggleButton for each switch.
    view = finder.findRequiredView(source, R.id.voice_switch, "field 'voice_switch'");
    target.voice_switch = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.vibrate_switch, "field 'vibrate_switch'");
    target.vibrate_switch = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.speaker_switch, "field 'speaker_switch'");
    target.speaker_switch = (android.widget.ToggleButton) view;
  }

  /**
   * Clears exactly the five fields that inject assigns.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.NotifySettingActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.voice_switch = null;
    target.vibrate_switch = null;
    target.speaker_switch = null;
  }
}
