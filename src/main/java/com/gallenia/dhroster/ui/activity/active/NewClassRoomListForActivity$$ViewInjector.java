/*
 * Binds three views of NewClassRoomListForActivity by id. inject finds each id in source through
 * the ButterKnife Finder and casts it to the field's type. reset sets the same three fields back
 * to null.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewClassRoomListForActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewClassRoomListForActivity target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when source lacks the id.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'tv_title_center'");
    target.tv_title_center = (TextView) view;
  }

  public static void reset(NewClassRoomListForActivity target) {
    target.pull_refresh_list = null;
    target.img_back = null;
    target.tv_title_center = null;
  }
}
