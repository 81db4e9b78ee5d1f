/*
 * Binds the five views that SetCompanyAddressActiviy's injected fields need by looking each one up
 * by resource id in the given source, and clears those fields again in reset. Every lookup goes
 * through Butter Knife's findRequiredView, so a layout that lacks any of these ids fails at
 * injection instead of leaving a null field.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.SearchEditText;

// Generated code from Butter Knife. Do not modify!
public class SetCompanyAddressActiviy$$ViewInjector {
  /**
   * The quoted string given with each id only names the field in the error raised when that view
   * is missing, and each cast must match the view's real class.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myinfo.SetCompanyAddressActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) view;
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText'");
    target.searchEditText = (SearchEditText) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.myinfo.SetCompanyAddressActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.tv_save = null;
    target.searchEditText = null;
  }
}
