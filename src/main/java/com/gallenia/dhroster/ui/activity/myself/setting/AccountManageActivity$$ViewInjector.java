/*
 * Binds AccountManageActivity's five view fields to views found by id in source, and nulls them in
 * reset so the activity drops its view references. findRequiredView fails with the quoted field
 * description when an id is missing, and each cast fails when the view is of another widget type.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class AccountManageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountManageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'tv_bind_weixin'");
    target.tv_bind_weixin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_wx_name, "field 'tv_wx_name'");
    target.tv_wx_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'");
    target.tv_user_phone = (TextView) view;
  }

  /**
   * Clears all five fields in the same order they were bound.
   */
  public static void reset(AccountManageActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.tv_bind_weixin = null;
    target.tv_wx_name = null;
    target.tv_user_phone = null;
  }
}
