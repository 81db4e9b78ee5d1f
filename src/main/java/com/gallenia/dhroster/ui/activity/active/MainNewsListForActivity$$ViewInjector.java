/*
 * Binds the three views MainNewsListForActivity reads by looking each id up in the given source
 * and casting it to the field's type, while reset sets the same three fields back to null. inject
 * has to run before the activity's setup code, which dereferences these fields.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainNewsListForActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.active.MainNewsListForActivity target, Object source) {
    View view;
    // Each lookup carries a field description, and the cast on the next line relies on the
    // layout's view having that type.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.active.MainNewsListForActivity target) {
    target.pull_refresh_list = null;
    target.img_back = null;
    target.tv_title_center = null;
  }
}
