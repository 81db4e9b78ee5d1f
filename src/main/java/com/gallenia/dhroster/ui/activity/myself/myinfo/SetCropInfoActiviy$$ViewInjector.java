/*
 * Binds SetCropInfoActiviy's title-bar views and its text field by resource id, and clears them in
 * reset. Every view is required, so a missing id fails at injection.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

// Generated code from Butter Knife. Do not modify!
public class SetCropInfoActiviy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myinfo.SetCropInfoActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) view;
    // The field named edittext is bound to the user_introduce_edittext id. The quoted name is what
    // the missing-view error reports, and the view must be an EditText for the cast to hold.
    view = finder.findRequiredView(source, R.id.user_introduce_edittext, "field 'edittext'");
    target.edittext = (EditText) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.myinfo.SetCropInfoActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.tv_save = null;
    target.edittext = null;
  }
}
