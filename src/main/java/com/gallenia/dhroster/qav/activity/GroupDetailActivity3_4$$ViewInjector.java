/*
 * Binds the two layout views GroupDetailActivity3_4 marks with @InjectView. inject looks each one
 * up by id in source, casts it to the field's type and stores it on target, and reset sets both
 * fields back to null.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupDetailActivity3_4$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupDetailActivity3_4 target, Object source) {
    View view;
    // findRequiredView fails with this field description when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = (FrameLayout) view;
  }

  public static void reset(GroupDetailActivity3_4 target) {
    target.pull_refresh_list = null;
    target.root_layout = null;
  }
}
