/*
 * Binds the five views that FindUserNearActivity marks with InjectView. For each id it asks the
 * ButterKnife Finder for the view in source, which fails with the quoted field description if the
 * id is missing, then casts the view and stores it on target. reset sets the same fields back to
 * null, so the activity must not use them afterwards.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FindUserNearActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.reship.FindUserNearActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) view;
    // The index_layout id is stored in layoutIndex, so here the field name differs from the id.
    view = finder.findRequiredView(source, R.id.index_layout, "field 'layoutIndex'");
    target.layoutIndex = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.show_tv, "field 'show_tv'");
    target.show_tv = (TextView) view;
  }

  public static void reset(com.gallenia.dhroster.ui.activity.reship.FindUserNearActivity target) {
    target.pull_refresh_list = null;
    target.img_back = null;
    target.tv_title_center = null;
    target.layoutIndex = null;
    target.show_tv = null;
  }
}
