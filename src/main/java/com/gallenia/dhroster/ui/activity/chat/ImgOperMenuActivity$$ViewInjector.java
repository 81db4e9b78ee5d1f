/*
 * Binds and clears ImgOperMenuActivity's single tv_save field. inject must run before the activity
 * registers the save click listener.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ImgOperMenuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImgOperMenuActivity target, Object source) {
    View view;
    // findRequiredView fails if tv_save is missing, and the cast fails if that view is not a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) view;
  }

  public static void reset(ImgOperMenuActivity target) {
    target.tv_save = null;
  }
}
