/*
 * Binds the three layout views GroupMemListActivity3_4 marks with @InjectView. inject finds each
 * view by id in source and casts it into the matching target field, and reset nulls all three
 * again.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupMemListActivity3_4$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupMemListActivity3_4 target, Object source) {
    View view;
    // Each findRequiredView call fails with its field description when the id is missing, so the
    // layout must contain the list, the title and the left icon.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
  }

  public static void reset(GroupMemListActivity3_4 target) {
    target.pull_refresh_list = null;
    target.center_tv_title = null;
    target.left_iv = null;
  }
}
