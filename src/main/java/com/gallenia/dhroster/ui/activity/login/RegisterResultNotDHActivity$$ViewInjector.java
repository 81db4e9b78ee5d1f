/*
 * Binds all six annotated views of RegisterResultNotDHActivity, including the enter button and the
 * link line, by required id lookup and cast.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class RegisterResultNotDHActivity$$ViewInjector {
  /**
   * Here the enter button is bound by injection, so the layout must contain goinButton or this
   * call fails with that field name.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterResultNotDHActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = (ImageView) view;
    view = finder.findRequiredView(source, R.id.welcome_tv, "field 'welcome_tv'");
    target.welcome_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.goinButton, "field 'goinButton'");
    target.goinButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.know_heima, "field 'know_heima'");
    target.know_heima = (TextView) view;
  }

  /**
   * Returns the target to having all six view fields null.
   */
  public static void reset(RegisterResultNotDHActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.img_head = null;
    target.welcome_tv = null;
    target.goinButton = null;
    target.know_heima = null;
  }
}
