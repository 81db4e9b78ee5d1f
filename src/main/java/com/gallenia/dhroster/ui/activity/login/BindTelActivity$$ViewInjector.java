/*
 * Binds each view field of BindTelActivity to its layout view by id, and clears those fields
 * again. inject must run before the activity touches any field, and reset sets all eight back to
 * null.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

// Generated code from Butter Knife. Do not modify!
public class BindTelActivity$$ViewInjector {
  /**
   * Looks up each id in source through the finder, which fails with the given field description if
   * the view is absent, then casts it to the field's type. title_line needs no cast because it is
   * declared as a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.login.BindTelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.title_line = view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
    target.phone_edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.code_edit, "field 'code_edit'");
    target.code_edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.send_authcode, "field 'send_authcode'");
    target.send_authcode = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.phone_edit_clear, "field 'phone_edit_clear'");
    target.phone_edit_clear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = (android.widget.TextView) view;
  }

  /**
   * Drops every reference set by inject so the views are no longer held by the activity.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.login.BindTelActivity target) {
    target.left_iv = null;
    target.title_line = null;
    target.center_tv_title = null;
    target.phone_edit = null;
    target.code_edit = null;
    target.send_authcode = null;
    target.phone_edit_clear = null;
    target.login = null;
  }
}
