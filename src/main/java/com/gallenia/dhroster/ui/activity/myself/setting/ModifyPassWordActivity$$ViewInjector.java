/*
 * Binds the password-change screen's widgets to ModifyPassWordActivity's fields. inject looks up
 * each layout id in source through the ButterKnife finder and casts the result into the matching
 * field of target. reset sets those same fields back to null. Every lookup is required, so the
 * layout must be in place before inject runs, and reset is the step that drops all the view
 * references again.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ModifyPassWordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.ModifyPassWordActivity target, Object source) {
    View view;
    // Each findRequiredView call fails, reporting the quoted field description, when the id is not
    // found in source. The cast on the next line assumes the widget type the layout uses, so
    // changing a widget's type in the layout also means changing the field and this cast.
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'title_tv'");
    target.title_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.old_psd_edit, "field 'old_psd_edit'");
    target.old_psd_edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.old_psd_edit_clear, "field 'old_psd_edit_clear'");
    target.old_psd_edit_clear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.new_psd_edit, "field 'new_psd_edit'");
    target.new_psd_edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_psd_edit_clear, "field 'new_psd_edit_clear'");
    target.new_psd_edit_clear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.new_confpsd_edit, "field 'new_confpsd_edit'");
    target.new_confpsd_edit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_confpsd_edit_clear, "field 'new_confpsd_edit_clear'");
    target.new_confpsd_edit_clear = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.next_button, "field 'next_button'");
    target.next_button = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.register_layout, "field 'register_layout'");
    target.register_layout = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears exactly the ten fields that inject assigns, so no view reference is left on the
   * activity after reset.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.ModifyPassWordActivity target) {
    target.title_tv = null;
    target.left_iv = null;
    target.old_psd_edit = null;
    target.old_psd_edit_clear = null;
    target.new_psd_edit = null;
    target.new_psd_edit_clear = null;
    target.new_confpsd_edit = null;
    target.new_confpsd_edit_clear = null;
    target.next_button = null;
    target.register_layout = null;
  }
}
