/*
 * Binds the title view, back arrow, head image, info prompt and welcome text of
 * RegisterResultDhActivity by required id lookup. reset sets those five fields back to null.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class RegisterResultDhActivity$$ViewInjector {
  /**
   * The enter button is not bound here, because the activity fetches it itself with findViewById.
   * Each required lookup fails with the quoted field name if the layout lacks the id.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterResultDhActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_fillinfo, "field 'tv_fillinfo'");
    target.tv_fillinfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.welcome_tv, "field 'welcome_tv'");
    target.welcome_tv = (TextView) view;
  }

  public static void reset(RegisterResultDhActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.img_head = null;
    target.tv_fillinfo = null;
    target.welcome_tv = null;
  }
}
