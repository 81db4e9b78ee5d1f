/*
 * Binds five views of DhProtocolActivity by id into its package-visible fields through
 * ButterKnife's Finder, and clears those fields again in reset.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class DhProtocolActivity$$ViewInjector {
  /**
   * findRequiredView is passed a field description for its missing-view error. Each cast assumes
   * the layout uses that widget type.
   */
  public static void inject(ButterKnife.Finder finder, final DhProtocolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_tv, "field 'pay_tv'");
    target.pay_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comfirm_box, "field 'comfirm_box'");
    target.comfirm_box = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.comfirm_rl, "field 'comfirm_rl'");
    target.comfirm_rl = (RelativeLayout) view;
  }

  /**
   * Nulls all five fields so the activity no longer holds its views.
   */
  public static void reset(DhProtocolActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.pay_tv = null;
    target.comfirm_box = null;
    target.comfirm_rl = null;
  }
}
