/*
 * Binds the views of the group settings screen to the fields of GroupSettingActivity, and clears
 * them again. inject looks up each view by resource id in source through the ButterKnife finder
 * and casts it to its field's type; reset sets the same thirteen fields back to null. The fields
 * stay null until inject has run and are null again after reset.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.NoScrollGridView;

public class GroupSettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description if source has no view with
   * that id. Each cast throws if the layout declares a different widget type. tv_group_name is
   * filled from R.id.group_name, so the id and the field name differ there.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.group.GroupSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_setting_gridview, "field 'group_setting_gridview'");
    target.group_setting_gridview = (NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'tv_group_name'");
    target.tv_group_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_group_members_tv, "field 'all_group_members_tv'");
    target.all_group_members_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_message_clear_lay, "field 'group_message_clear_lay'");
    target.group_message_clear_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.remind_switch, "field 'remind_switch'");
    target.remind_switch = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.all_group_members_lay, "field 'all_group_members_lay'");
    target.all_group_members_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_notice_lay, "field 'group_notice_lay'");
    target.group_notice_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_learn_lay, "field 'group_learn_lay'");
    target.group_learn_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_active_lay, "field 'group_active_lay'");
    target.group_active_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_active, "field 'group_active'");
    target.group_active = (TextView) view;
    // The divider is stored as a plain View with no cast, so any widget type in the layout fits.
    view = finder.findRequiredView(source, R.id.above_group_message_clear_lay_line, "field 'above_group_message_clear_lay_line'");
    target.above_group_message_clear_lay_line = view;
  }

  /**
   * Only the fields are cleared; the views themselves are untouched, and code that reads these
   * fields afterwards sees null.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.group.GroupSettingActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.group_setting_gridview = null;
    target.tv_group_name = null;
    target.all_group_members_tv = null;
    target.group_message_clear_lay = null;
    target.remind_switch = null;
    target.all_group_members_lay = null;
    target.group_notice_lay = null;
    target.group_learn_lay = null;
    target.group_active_lay = null;
    target.group_active = null;
    target.above_group_message_clear_lay_line = null;
  }
}
