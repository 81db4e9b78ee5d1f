/*
 * Binds the four view fields of GroupMemListActiviy to views found by id in a source, and reset
 * nulls them again. inject must run before the activity uses these fields.
 */
package com.gallenia.dhroster.ui.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class GroupMemListActiviy$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, and each cast fails when the layout view has
   * another type. A layout change therefore shows up here rather than as a null field later.
   */
  public static void inject(ButterKnife.Finder finder, final GroupMemListActiviy target, Object source) {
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

  public static void reset(GroupMemListActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.listview = null;
  }
}
