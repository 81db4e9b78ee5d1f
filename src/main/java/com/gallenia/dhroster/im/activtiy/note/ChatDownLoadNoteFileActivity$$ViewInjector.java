/*
 * Binds the download activity's view fields to the views in its layout and clears them again.
 * inject looks up each resource id in the source through the finder, casts the view to the field's
 * widget type and stores it on the target. reset sets the same fourteen fields back to null.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatDownLoadNoteFileActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving the field null. The quoted field name is the label used in that failure
   * message. The cast assumes the layout declares a widget of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final ChatDownLoadNoteFileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.iv_file_type, "field 'iv_file_type'");
    target.iv_file_type = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tv_file_name'");
    target.tv_file_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.prb_down, "field 'prb_down'");
    target.prb_down = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tv_file_size'");
    target.tv_file_size = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_down_ready, "field 'tv_down_ready'");
    target.tv_down_ready = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_file_author, "field 'tv_file_author'");
    target.tv_file_author = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_file_time, "field 'tv_file_time'");
    target.tv_file_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_file_down_start, "field 'tv_file_down_start'");
    target.tv_file_down_start = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_file_down_give_up, "field 'tv_file_down_give_up'");
    target.tv_file_down_give_up = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_file_down_restart, "field 'tv_file_down_restart'");
    target.tv_file_down_restart = (TextView) view;
    view = finder.findRequiredView(source, R.id.downLoad_failed_ll, "field 'downLoad_failed_ll'");
    target.downLoad_failed_ll = (LinearLayout) view;
  }

  /**
   * Drops every view reference that inject set, so the fields must be injected again before they
   * are used.
   */
  public static void reset(ChatDownLoadNoteFileActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.iv_file_type = null;
    target.tv_file_name = null;
    target.prb_down = null;
    target.tv_file_size = null;
    target.tv_down_ready = null;
    target.tv_file_author = null;
    target.tv_file_time = null;
    target.tv_file_down_start = null;
    target.tv_file_down_give_up = null;
    target.tv_file_down_restart = null;
    target.downLoad_failed_ll = null;
  }
}
