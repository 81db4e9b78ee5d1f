/*
 * Binds the five views that RegisterCodeActivity's annotated fields name. inject looks up each
 * view by resource id in the given source and casts it into the matching field. reset sets the
 * same fields back to null.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class RegisterCodeActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids fails inside findRequiredView,
   * and the quoted text names the field in that failure. A view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code_et, "field 'code_et'");
    target.code_et = (TextView) view;
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'submit_tv'");
    target.submit_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.skip_tv, "field 'skip_tv'");
    target.skip_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the target no longer holds its views.
   */
  public static void reset(RegisterCodeActivity target) {
    target.code_et = null;
    target.submit_tv = null;
    target.skip_tv = null;
    target.left_iv = null;
    target.center_tv_title = null;
  }
}
