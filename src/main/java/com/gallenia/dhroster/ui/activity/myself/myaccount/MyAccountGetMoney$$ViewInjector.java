/*
 * Binds the ten view fields of MyAccountGetMoney to views found by id in a given source, and
 * clears them again. inject must run before any code that reads those fields, since the activity's
 * setup uses them directly; reset undoes it by nulling the same ten fields.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAccountGetMoney$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes ButterKnife fail with the
   * quoted field name; the cast then fixes the widget type each field expects, e.g.
   * pull_refresh_list must be a PullToRefreshListView.
   */
  public static void inject(ButterKnife.Finder finder, final MyAccountGetMoney target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'tv_bind_weixin'");
    target.tv_bind_weixin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weixin_status, "field 'tv_weixin_status'");
    target.tv_weixin_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money_value, "field 'tv_money_value'");
    target.tv_money_value = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_get_money, "field 'tv_get_money'");
    target.tv_get_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.ray_lay, "field 'ray_lay'");
    target.ray_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.my_get_money_layout, "field 'my_get_money_layout'");
    target.my_get_money_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
  }

  /**
   * Nulls exactly the fields inject set, so the activity no longer refers to its views after
   * unbinding.
   */
  public static void reset(MyAccountGetMoney target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_tv = null;
    target.tv_bind_weixin = null;
    target.tv_weixin_status = null;
    target.tv_money_value = null;
    target.tv_get_money = null;
    target.ray_lay = null;
    target.my_get_money_layout = null;
    target.pull_refresh_list = null;
  }
}
