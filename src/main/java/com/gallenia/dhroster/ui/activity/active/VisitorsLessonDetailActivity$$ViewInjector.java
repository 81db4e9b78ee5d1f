/*
 * Binds each view field of VisitorsLessonDetailActivity to the view with the matching resource id,
 * and can clear those fields again. inject looks up each id through the ButterKnife finder in the
 * given source, casts the result to the field's declared type and stores it on the target. reset
 * sets every one of those same fields back to null. The two methods must stay in step: each field
 * assigned in inject is nulled in reset, so adding or removing a bound view means editing both
 * methods.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.CanListenerScrollView;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.NoScrollListView;

/**
 * Writes the activity's package-private fields directly, which only works because this class is in
 * the same package; those fields therefore can't be made private.
 */
public class VisitorsLessonDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails with an exception carrying the quoted field description when source has
   * no view with that id. Each cast throws ClassCastException if the layout holds a different view
   * type, so the layout and the declared field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final VisitorsLessonDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (CanListenerScrollView) view;
    view = finder.findRequiredView(source, R.id.lesson_abstract, "field 'lesson_abstract'");
    target.lesson_abstract = (TextView) view;
    view = finder.findRequiredView(source, R.id.lesson_title, "field 'lesson_title'");
    target.lesson_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.banner_img, "field 'banner_img'");
    target.banner_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_img, "field 'bg_img'");
    target.bg_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lesson_video, "field 'lesson_video'");
    target.lesson_video = (TextView) view;
    // Here the view id and the field name differ. The description string names the field, so a
    // lookup error points at online_resource_list_view rather than at the id.
    view = finder.findRequiredView(source, R.id.online_resource_list, "field 'online_resource_list_view'");
    target.online_resource_list_view = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.class_info_list, "field 'class_info_list_view'");
    target.class_info_list_view = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.memb_layout, "field 'memb_layout'");
    target.memb_layout = (CustomHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.order_class, "field 'order_class'");
    target.order_class = (TextView) view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'share_btn'");
    target.share_btn = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_lay, "field 'title_lay'");
    target.title_lay = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.center_title, "field 'center_title'");
    target.center_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    target.main_lay = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.mem_title, "field 'mem_title'");
    target.mem_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.online_title, "field 'online_title'");
    target.online_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.offline_resource, "field 'offline_resource'");
    target.offline_resource = (TextView) view;
    view = finder.findRequiredView(source, R.id.offline_title, "field 'offline_title'");
    target.offline_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.fist_title, "field 'fist_title'");
    target.fist_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.mem_frame, "field 'mem_frame'");
    target.mem_frame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.text_layout, "field 'text_layout'");
    target.text_layout = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_class_info_hidden_all, "field 'tv_class_info_hidden_all'");
    target.tv_class_info_hidden_all = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_online_hidden_all, "field 'tv_online_hidden_all'");
    target.tv_online_hidden_all = (TextView) view;
  }

  /**
   * Drops every view reference set by inject, so the activity no longer holds its views; any later
   * access to these fields gets null.
   */
  public static void reset(VisitorsLessonDetailActivity target) {
    target.left_iv = null;
    target.scroll_view = null;
    target.lesson_abstract = null;
    target.lesson_title = null;
    target.banner_img = null;
    target.bg_img = null;
    target.img_avatar = null;
    target.lesson_video = null;
    target.online_resource_list_view = null;
    target.class_info_list_view = null;
    target.memb_layout = null;
    target.order_class = null;
    target.share_btn = null;
    target.title_lay = null;
    target.center_title = null;
    target.main_lay = null;
    target.mem_title = null;
    target.online_title = null;
    target.offline_resource = null;
    target.offline_title = null;
    target.fist_title = null;
    target.mem_frame = null;
    target.text_layout = null;
    target.tv_class_info_hidden_all = null;
    target.tv_online_hidden_all = null;
  }
}
