/*
 * Binds the activity's layout views to its fields and clears them again. inject looks up each view
 * by resource id through the ButterKnife finder, casts it to the field's declared type and assigns
 * it; reset nulls the same ten fields so the activity stops holding those views.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChatReceiveNoteActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, using the given description in its
   * message, so all ten fields are set once this returns. Each cast must match the view's real
   * type in the layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ChatReceiveNoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'data_layout'");
    target.data_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
    target.right_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_iv, "field 'comment_iv'");
    target.comment_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.money_iv, "field 'money_iv'");
    target.money_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.comment_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.write_comment_layout, "field 'write_comment_layout'");
    target.write_comment_layout = (TextView) view;
  }

  /**
   * Must cover exactly the fields that inject assigns, so no view reference outlives the binding.
   */
  public static void reset(ChatReceiveNoteActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.pull_refresh_list = null;
    target.data_layout = null;
    target.bottom_layout = null;
    target.right_iv = null;
    target.comment_iv = null;
    target.money_iv = null;
    target.comment_layout = null;
    target.write_comment_layout = null;
  }
}
