/*
 * Binds the views of SetTagViewActiviy to its fields and clears them again. inject looks up each
 * view in source by its resource id, casts it to the field's widget type and stores it in target;
 * reset sets every field back to null.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SetTagViewActiviy$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted field name appears
   * in that error. Once found, each view is cast straight to the field's declared type, such as
   * TagListView for the two tag lists.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myinfo.SetTagViewActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.taglistview, "field 'taglistview'");
    target.taglistview = (com.niceapp.lib.tagview.widget.TagListView) view;
    view = finder.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv'");
    target.confirm_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.all_taglistview, "field 'all_taglistview'");
    target.all_taglistview = (com.niceapp.lib.tagview.widget.TagListView) view;
  }

  /**
   * Call this after inject. It drops all six view references so target no longer holds its views.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.myinfo.SetTagViewActiviy target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.taglistview = null;
    target.confirm_tv = null;
    target.all_taglistview = null;
  }
}
