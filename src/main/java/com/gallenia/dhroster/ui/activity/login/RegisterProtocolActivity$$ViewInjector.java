/*
 * Binds RegisterProtocolActivity's web view, back arrow and title view. inject looks up each
 * required id in the source and casts it into its field, and reset sets those three fields back to
 * null.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class RegisterProtocolActivity$$ViewInjector {
  /**
   * A missing id fails in findRequiredView with the quoted field name, and a view of another type
   * fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterProtocolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
  }

  public static void reset(RegisterProtocolActivity target) {
    target.webView = null;
    target.left_iv = null;
    target.center_tv_title = null;
  }
}
