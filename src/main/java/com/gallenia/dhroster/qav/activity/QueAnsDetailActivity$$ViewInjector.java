/*
 * Binds the detail screen's six view fields by resource id and clears them again. inject looks
 * each id up through the Finder in source, which requires the view to exist, and casts it to the
 * field's declared type. reset nulls the same six fields so the target holds no view references
 * afterwards.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class QueAnsDetailActivity$$ViewInjector {
  /**
   * The quoted string names the field so the Finder can report which one is absent; a view of the
   * wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.QueAnsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.que_ans_deltail_layout, "field 'que_ans_deltail_layout'");
    target.que_ans_deltail_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_replay_layout, "field 'bottom_replay_layout'");
    target.bottom_replay_layout = (RelativeLayout) view;
  }

  public static void reset(com.gallenia.dhroster.qav.activity.QueAnsDetailActivity target) {
    target.pull_refresh_list = null;
    target.que_ans_deltail_layout = null;
    target.left_iv = null;
    target.right_iv = null;
    target.center_tv_title = null;
    target.bottom_replay_layout = null;
  }
}
