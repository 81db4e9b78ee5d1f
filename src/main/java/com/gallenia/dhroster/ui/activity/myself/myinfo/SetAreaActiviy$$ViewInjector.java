/*
 * Looks up SetAreaActiviy's four views by id through the ButterKnife finder, casts each one to its
 * field's type and assigns it. reset sets those four fields back to null.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetAreaActiviy$$ViewInjector {
  /**
   * A missing id fails in findRequiredView, which reports the quoted field name. A view of the
   * wrong type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final SetAreaActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
  }

  public static void reset(SetAreaActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.listview = null;
  }
}
