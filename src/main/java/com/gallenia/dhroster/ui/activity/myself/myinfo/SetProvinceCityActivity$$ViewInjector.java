/*
 * Binds the views of the province and city picker screen to the activity's fields and clears them
 * again. inject looks each one up by id in the given source and casts it to the field's widget
 * type, and reset sets the same four fields back to null.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetProvinceCityActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field, so a missing id is reported against that
   * field.
   */
  public static void inject(final ButterKnife.Finder finder, final SetProvinceCityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.one_level_listview, "field 'one_level_listview'");
    target.one_level_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.two_level_listview, "field 'two_level_listview'");
    target.two_level_listview = (ListView) view;
  }

  public static void reset(SetProvinceCityActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.one_level_listview = null;
    target.two_level_listview = null;
  }
}
