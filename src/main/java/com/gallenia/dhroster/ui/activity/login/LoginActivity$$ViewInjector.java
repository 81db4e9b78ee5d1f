/*
 * Binds each view field of LoginActivity to the view found under its layout id, and later clears
 * those fields. inject looks up each id through the ButterKnife finder in the given source and
 * casts the result to the field's widget type, so the layout must already be in place. reset nulls
 * the same eleven fields, so the activity stops holding its views.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class LoginActivity$$ViewInjector {
  /**
   * Every lookup is required: a missing id makes the finder fail with the quoted field
   * description. A view of a different widget class fails at the cast, so the layout and the field
   * types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = (TextView) view;
    view = finder.findRequiredView(source, R.id.forgetTextView, "field 'forgetTextView'");
    target.forgetTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.authCodeTextView, "field 'authCodeTextView'");
    target.authCodeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_clear_tel, "field 'iv_clear_tel'");
    target.iv_clear_tel = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_clear_pwd, "field 'iv_clear_pwd'");
    target.iv_clear_pwd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd'");
    target.iv_show_pwd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'weixin_login'");
    target.weixin_login = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_login_close, "field 'iv_login_close'");
    target.iv_login_close = (ImageButton) view;
  }

  /**
   * Sets back to null exactly the fields that inject assigned; listeners and other activity state
   * are left as they are.
   */
  public static void reset(LoginActivity target) {
    target.login = null;
    target.forgetTextView = null;
    target.authCodeTextView = null;
    target.tel = null;
    target.password = null;
    target.login_layout = null;
    target.iv_clear_tel = null;
    target.iv_clear_pwd = null;
    target.iv_show_pwd = null;
    target.weixin_login = null;
    target.iv_login_close = null;
  }
}
