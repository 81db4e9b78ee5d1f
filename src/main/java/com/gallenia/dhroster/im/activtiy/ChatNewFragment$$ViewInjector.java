/*
 * Binds ChatNewFragment's single reward_view_ll field to the LinearLayout with that id in the
 * given source via findRequiredView. reset sets it back to null.
 */
package com.gallenia.dhroster.im.activtiy;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.ChatNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reward_view_ll, "field 'reward_view_ll'");
    target.reward_view_ll = (LinearLayout) view;
  }

  public static void reset(com.gallenia.dhroster.im.activtiy.ChatNewFragment target) {
    target.reward_view_ll = null;
  }
}
