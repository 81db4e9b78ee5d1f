/*
 * Binds the views of the self-introduction screen to the activity's fields and clears them again.
 * inject looks up each view by id and casts it to the field's widget type; the text box is found
 * under user_introduce_edittext but stored in introduce_edittext. reset sets all five fields back
 * to null.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetPsIntroduceActiviy$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SetPsIntroduceActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_introduce_edittext, "field 'introduce_edittext'");
    target.introduce_edittext = (EditText) view;
  }

  public static void reset(SetPsIntroduceActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.tv_save = null;
    target.introduce_edittext = null;
  }
}
