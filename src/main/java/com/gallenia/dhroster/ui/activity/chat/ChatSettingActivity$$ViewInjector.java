/*
 * Binds the seven view fields of ChatSettingActivity to views found by id in a source, and clears
 * them again. inject must run before the activity touches any of these fields. reset sets each of
 * them back to null, so the activity no longer holds those views.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatSettingActivity$$ViewInjector {
  /**
   * Each id is looked up through the finder in source, and the result is cast to the field's
   * declared type. A layout view of another type therefore fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final ChatSettingActivity target, Object source) {
    View view;
    // findRequiredView fails, quoting the field text passed here, when the id is missing from the
    // source, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.headimg_iv, "field 'headimg_iv'");
    target.headimg_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.username_tv, "field 'username_tv'");
    target.username_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.remind_switch, "field 'remind_switch'");
    target.remind_switch = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.chat_message_clear_lay, "field 'chat_message_clear_lay'");
    target.chat_message_clear_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.user_lay, "field 'user_lay'");
    target.user_lay = (RelativeLayout) view;
  }

  public static void reset(ChatSettingActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.headimg_iv = null;
    target.username_tv = null;
    target.remind_switch = null;
    target.chat_message_clear_lay = null;
    target.user_lay = null;
  }
}
