/*
 * Binds the feedback screen's widgets to the fields of a SuggestionBackActivity and later clears
 * them. inject looks up each view id in the source through the finder, casts the view to the
 * field's declared type and stores it on the target. reset nulls the same eleven fields. inject
 * has to run before the activity reads any of these fields, because until then they are null.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SuggestionBackActivity$$ViewInjector {
  /**
   * Each id is fetched with findRequiredView, and the quoted field description is passed along so
   * a missing view can be reported by name. A view whose class differs from the field type fails
   * at the cast rather than being stored.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.setting.SuggestionBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView)view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView)view;
    view = finder.findRequiredView(source, R.id.banner_img, "field 'banner_img'");
    target.banner_img = (ImageView)view;
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'et_suggest'");
    target.et_suggest = (EditText)view;
    view = finder.findRequiredView(source, R.id.tell_weixin_qq_et, "field 'tell_weixin_qq_et'");
    target.tell_weixin_qq_et = (EditText)view;
    view = finder.findRequiredView(source, R.id.ly_all, "field 'ly_all'");
    target.ly_all = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv0, "field 'tv0'");
    target.tv0 = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView)view;
  }

  /**
   * Clears every reference that inject assigned, so the activity no longer holds its widgets once
   * it is unbound.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.setting.SuggestionBackActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.banner_img = null;
    target.et_suggest = null;
    target.tell_weixin_qq_et = null;
    target.ly_all = null;
    target.right_tv = null;
    target.tv0 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
  }
}
