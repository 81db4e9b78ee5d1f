/*
 * Binds IntroduceToFriend's seven view fields to views found by id in source, including main_lay,
 * which later receives the loading and error views; reset nulls all of them. findRequiredView
 * fails with the quoted field description when an id is absent, and each cast fails when the view
 * has another widget type.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class IntroduceToFriend$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IntroduceToFriend target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    target.main_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content_lay, "field 'content_lay'");
    target.content_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_down, "field 'img_down'");
    target.img_down = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tj_tv, "field 'tj_tv'");
    target.tj_tv = (TextView) view;
  }

  /**
   * Clears every field bound above, so the activity no longer holds any of these views.
   */
  public static void reset(IntroduceToFriend target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.main_lay = null;
    target.content_lay = null;
    target.tv_title = null;
    target.img_down = null;
    target.tj_tv = null;
  }
}
