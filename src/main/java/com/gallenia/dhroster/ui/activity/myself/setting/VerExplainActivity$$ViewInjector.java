/*
 * Binds the agreement screen's title text, back icon and WebView to a VerExplainActivity, and
 * clears them again. inject looks up each required id in the source, casts it and assigns the
 * field. reset nulls all three fields.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class VerExplainActivity$$ViewInjector {
  /**
   * Must run before initView, since that method uses all three fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.VerExplainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView)view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView)view;
    view = finder.findRequiredView(source, R.id.web_verexl, "field 'web_verexl'");
    target.web_verexl = (WebView)view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.VerExplainActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.web_verexl = null;
  }
}
