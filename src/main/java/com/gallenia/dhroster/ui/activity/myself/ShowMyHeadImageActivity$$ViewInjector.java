/*
 * Binds the head-image screen's two buttons and one layout to their ids, and reset sets those
 * three fields back to null. A missing id fails in findRequiredView instead of leaving a field
 * null.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ShowMyHeadImageActivity$$ViewInjector {
  /**
   * The casts require headImg_edit and headImg_cancel to be Button views in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.ShowMyHeadImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headImg_edit, "field 'headImg_edit'");
    target.headImg_edit = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.headImg_cancel, "field 'headImg_cancel'");
    target.headImg_cancel = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.headImg_edit_layout, "field 'headImg_edit_layout'");
    target.headImg_edit_layout = (android.widget.LinearLayout) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.ShowMyHeadImageActivity target) {
    target.headImg_edit = null;
    target.headImg_cancel = null;
    target.headImg_edit_layout = null;
  }
}
