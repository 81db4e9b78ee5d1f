/*
 * Binds MyAccountGetMoneyDetial's four view fields to required views found by id in a source, and
 * reset nulls the same four fields; inject must run before the activity touches them, and a
 * missing id makes the lookup fail with the quoted field name.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class MyAccountGetMoneyDetial$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyAccountGetMoneyDetial target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
  }

  public static void reset(MyAccountGetMoneyDetial target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_tv = null;
    target.tv_content = null;
  }
}
