/*
 * Binds the quick-login screen's views to the activity's fields and unbinds them again. inject
 * looks up each of the nine views by its resource ID in source through the ButterKnife finder,
 * casts it to the field's widget type and stores it on target. reset sets the same nine fields
 * back to null.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class QuickLoginActivity$$ViewInjector {
  /**
   * Each view is fetched as required, so an ID absent from the layout fails here with the quoted
   * field name, before any field after it is set; the cast throws if the ID belongs to a different
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final QuickLoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_edit, "field 'phone_edit'");
    target.phone_edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_edit, "field 'code_edit'");
    target.code_edit = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_authcode, "field 'send_authcode'");
    target.send_authcode = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_edit_clear, "field 'phone_edit_clear'");
    target.phone_edit_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ib_authcode_clear, "field 'ib_authcode_clear'");
    target.ib_authcode_clear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_line, "field 'title_line'");
    target.title_line = view;
  }

  /**
   * Clears only the fields that inject set, so the activity no longer holds those views.
   */
  public static void reset(QuickLoginActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.phone_edit = null;
    target.code_edit = null;
    target.send_authcode = null;
    target.phone_edit_clear = null;
    target.ib_authcode_clear = null;
    target.login = null;
    target.title_line = null;
  }
}
