/*
 * Binds four views from the MyAccountGetRecord layout into that activity's fields by ID, and
 * clears them again. inject finds each ID in source through finder and casts the result to the
 * field's type. findRequiredView fails with the given field description when an ID is absent.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAccountGetRecord$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountGetRecord target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (TextView) view;
    // The list field is named pullToRefreshListView but is looked up under the get_record_listview
    // ID.
    view = finder.findRequiredView(source, R.id.get_record_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Sets every field that inject filled back to null, so the target stops holding the views.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountGetRecord target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_tv = null;
    target.pullToRefreshListView = null;
  }
}
