/*
 * Binds the activity's back and share ImageViews by id for ButterKnife. inject looks each one up
 * as a required view and casts it into the target's field, and reset sets both fields back to
 * null.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class LessionDetailActivity1$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.LessionDetailActivity1 target, Object source) {
    View view;
    // findRequiredView is used, so a layout missing either id fails here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = (ImageView) view;
  }

  public static void reset(com.gallenia.dhroster.qav.activity.LessionDetailActivity1 target) {
    target.img_back = null;
    target.iv_share = null;
  }
}
