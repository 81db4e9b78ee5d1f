/*
 * Binds the pull_refresh_list view of MyTrackActivity by id from the given source;
 * findRequiredView fails if the view is missing. reset clears the field again.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTrackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.MyTrackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.myself.MyTrackActivity target) {
    target.pull_refresh_list = null;
  }
}
