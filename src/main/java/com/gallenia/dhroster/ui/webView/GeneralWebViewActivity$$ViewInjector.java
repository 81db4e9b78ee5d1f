/*
 * Binds six views of GeneralWebViewActivity. inject looks up each id in source through the
 * ButterKnife Finder, casts the view and assigns it to the field of the same name. reset sets the
 * same six fields back to null. The ids and casts must match the layout and the @InjectView fields
 * in the activity.
 */
package com.gallenia.dhroster.ui.webView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.jsBridge.BridgeWebView;

public class GeneralWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GeneralWebViewActivity target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (BridgeWebView) view;
    view = finder.findRequiredView(source, R.id.getneral_webview_ll, "field 'getneral_webview_ll'");
    target.getneral_webview_ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ProgressBar) view;
  }

  public static void reset(GeneralWebViewActivity target) {
    target.webView = null;
    target.getneral_webview_ll = null;
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_iv = null;
    target.bar = null;
  }
}
