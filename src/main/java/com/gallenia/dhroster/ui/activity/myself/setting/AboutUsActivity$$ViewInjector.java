/*
 * Binds AboutUsActivity's five view fields to the views found by id in source, and clears them
 * again in reset. inject must run before any of these fields is used, and findRequiredView fails
 * when an id is absent, with the quoted field description in its message.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class AboutUsActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast to the field's widget type, so a layout whose view under
   * that id has another type fails here.
   */
  public static void inject(ButterKnife.Finder finder, final AboutUsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ver_code_tv, "field 'ver_code_tv'");
    target.ver_code_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.wel_lay, "field 'welcome_lay'");
    target.welcome_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ver_lay, "field 'ver_lay'");
    target.ver_lay = (RelativeLayout) view;
  }

  public static void reset(AboutUsActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.ver_code_tv = null;
    target.welcome_lay = null;
    target.ver_lay = null;
  }
}
