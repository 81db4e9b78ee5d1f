/*
 * Binds the settings screen's views into the fields of a SettingActivity, and clears them again.
 * inject looks up each of thirteen views by resource id in the given source and casts each one to
 * its field's declared type. reset sets the same thirteen fields back to null. The ids and field
 * types here must match the @InjectView annotations and the layout, or binding fails.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SettingActivity$$ViewInjector {
  /**
   * Each lookup passes a string naming the field, so a missing view can be reported against that
   * field. The casts must match the widget classes in the layout. A mismatch throws
   * ClassCastException part way through, and every field after it stays unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_modify_password_layout, "field 'my_modify_password_layout'");
    target.my_modify_password_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_secret_set_layout, "field 'my_secret_set_layout'");
    target.my_secret_set_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_clear_layout, "field 'my_clear_layout'");
    target.my_clear_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_msg_layout, "field 'my_msg_layout'");
    target.my_msg_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_version_layout, "field 'my_version_layout'");
    target.my_version_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_aboutus_layout, "field 'my_aboutus_layout'");
    target.my_aboutus_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_login_out, "field 'my_login_out'");
    target.my_login_out = (TextView) view;
    view = finder.findRequiredView(source, R.id.update_version_point, "field 'update_version_point'");
    target.update_version_point = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_notify_layout, "field 'my_notify_layout'");
    target.my_notify_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_account_number_layout, "field 'my_account_number_layout'");
    target.my_account_number_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.msg_setting_pwd, "field 'msg_setting_pwd'");
    target.msg_setting_pwd = (TextView) view;
  }

  /**
   * Nulls every field that inject assigns, so the activity no longer holds its views. If inject
   * never ran, the fields simply stay null.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.SettingActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.my_modify_password_layout = null;
    target.my_secret_set_layout = null;
    target.my_clear_layout = null;
    target.my_msg_layout = null;
    target.my_version_layout = null;
    target.my_aboutus_layout = null;
    target.my_login_out = null;
    target.update_version_point = null;
    target.my_notify_layout = null;
    target.my_account_number_layout = null;
    target.msg_setting_pwd = null;
  }
}
