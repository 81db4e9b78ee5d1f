/*
 * Wires the ask screen's views into QueAnsSendActivity. inject fetches each required view by id
 * from the source and stores it, cast, in the matching field. reset nulls all five fields.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class QueAnsSendActivity$$ViewInjector {
  /**
   * Lookup order does not matter, but every id must exist in que_ans_send and have the widget type
   * of its field, or ButterKnife throws naming the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.QueAnsSendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'et_suggest'");
    target.et_suggest = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = (TextView) view;
    view = finder.findRequiredView(source, R.id.ly_all, "field 'ly_all'");
    target.ly_all = (LinearLayout) view;
  }

  /**
   * Releases the view references. Code touching these fields after reset gets null.
   */
  public static void reset(com.gallenia.dhroster.qav.activity.QueAnsSendActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.et_suggest = null;
    target.tv_send = null;
    target.ly_all = null;
  }
}
