/*
 * Binds ChatNewActivity's root layout, cancel-voice image and reward container fields to the views
 * with matching ids in the source, and nulls them in reset. Each lookup passes a field description
 * that the finder uses when the id is missing. Each result is cast to the field's declared widget
 * type.
 */
package com.gallenia.dhroster.im.activtiy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.ChatNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_cancel_voice, "field 'btn_cancel_voice'");
    target.btn_cancel_voice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reward_view_ll, "field 'reward_view_ll'");
    target.reward_view_ll = (LinearLayout) view;
  }

  /**
   * Clears the three references so the target holds no views.
   */
  public static void reset(com.gallenia.dhroster.im.activtiy.ChatNewActivity target) {
    target.root_layout = null;
    target.btn_cancel_voice = null;
    target.reward_view_ll = null;
  }
}
