/*
 * Binds ShowSDFileActivity's three title-bar views: inject finds each required view in source by
 * resource id and casts it into the matching field, and reset sets those fields back to null.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ShowSDFileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.note.ShowSDFileActivity target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when a required view cannot be
    // found.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
  }

  public static void reset(com.gallenia.dhroster.im.activtiy.note.ShowSDFileActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
  }
}
