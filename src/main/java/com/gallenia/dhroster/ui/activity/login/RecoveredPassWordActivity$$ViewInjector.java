/*
 * Binds the recovery screen's widgets to the activity's fields by looking each one up in a view
 * source by resource id. `inject` fills all fourteen fields, and `reset` sets the same fourteen
 * back to null. A screen calls `inject` before it touches any of these fields. It calls `reset`
 * when it no longer needs the views.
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

public class RecoveredPassWordActivity$$ViewInjector {
  /**
   * Each lookup goes through `findRequiredView`, whose description string names the field in
   * ButterKnife's error when the id is absent. The result is cast to the field's declared widget
   * type, so a layout that gives an id to a different widget class fails here with a
   * `ClassCastException`. The fields are assigned directly, which requires them to be visible from
   * this package.
   */
  public static void inject(ButterKnife.Finder finder, final RecoveredPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
    target.phone_edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_edit, "field 'code_edit'");
    target.code_edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_authcode, "field 'send_authcode'");
    target.send_authcode = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_set_psd, "field 'et_set_psd'");
    target.et_set_psd = (EditText) view;
    view = finder.findRequiredView(source, R.id.phone_edit_clear, "field 'phone_edit_clear'");
    target.phone_edit_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ib_authcode_clear, "field 'ib_authcode_clear'");
    target.ib_authcode_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ib_set_psd_clear, "field 'ib_set_psd_clear'");
    target.ib_set_psd_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.register_text, "field 'register_text'");
    target.register_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_tv, "field 'next_tv'");
    target.next_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_show_pwd, "field 'iv_show_pwd'");
    target.iv_show_pwd = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_layout, "field 'register_layout'");
    target.register_layout = (RelativeLayout) view;
    // `title_line` is declared as a plain `View`, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.title_line = view;
  }

  /**
   * Nulls every field that `inject` set, so the activity stops referencing its views; any use of
   * these fields afterwards throws a `NullPointerException`.
   */
  public static void reset(RecoveredPassWordActivity target) {
    target.phone_edit = null;
    target.code_edit = null;
    target.send_authcode = null;
    target.et_set_psd = null;
    target.phone_edit_clear = null;
    target.ib_authcode_clear = null;
    target.ib_set_psd_clear = null;
    target.register_text = null;
    target.next_tv = null;
    target.iv_show_pwd = null;
    target.left_iv = null;
    target.center_tv_title = null;
    target.register_layout = null;
    target.title_line = null;
  }
}
