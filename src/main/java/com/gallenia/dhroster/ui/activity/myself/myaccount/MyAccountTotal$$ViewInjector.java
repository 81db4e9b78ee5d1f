/*
 * Binds the views of MyAccountTotal's layout to its fields, and clears them again. inject looks up
 * each of eight ids through the finder, casts the view it finds to the field's declared type and
 * stores it. reset sets the same eight fields back to null. inject has to run after the layout is
 * in place and before any code reads those fields.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.NoScrollGridView;

public class MyAccountTotal$$ViewInjector {
  /**
   * The third argument names the field so that ButterKnife can name it in the error it raises when
   * the id is missing from source. A view of another type fails at the cast with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MyAccountTotal target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview_money, "field 'gridview_money'");
    target.gridview_money = (NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.my_account_layout, "field 'my_account_layout'");
    target.my_account_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ray_lay, "field 'ray_lay'");
    target.ray_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_xueba_b, "field 'tv_xueba_b'");
    target.tv_xueba_b = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject filled, so the activity stops holding the views. Any read
   * after this gets null.
   */
  public static void reset(MyAccountTotal target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_tv = null;
    target.gridview_money = null;
    target.scroll_view = null;
    target.my_account_layout = null;
    target.ray_lay = null;
    target.tv_xueba_b = null;
  }
}
