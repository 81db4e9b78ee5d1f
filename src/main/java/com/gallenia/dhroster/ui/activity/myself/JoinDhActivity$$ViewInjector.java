/*
 * Binds JoinDhActivity's one ImageView and three TextViews onto its package-visible fields, and
 * reset nulls the same four fields.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class JoinDhActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name if an id is missing from source, so every
   * field assigned here is non-null afterwards.
   */
  public static void inject(ButterKnife.Finder finder, final JoinDhActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.jion_dh_tv, "field 'jion_dh_tv'");
    target.jion_dh_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_us_tv, "field 'call_us_tv'");
    target.call_us_tv = (TextView) view;
  }

  public static void reset(JoinDhActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.jion_dh_tv = null;
    target.call_us_tv = null;
  }
}
