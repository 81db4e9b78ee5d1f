/*
 * Wires the join-group screen's view fields to the views in its layout, and releases them again.
 * inject looks up each resource id in source through the finder, which raises an error naming the
 * field if the id is absent. It then casts the view to the field's widget type. reset sets the
 * same eleven fields back to null. inject has to run before the activity touches any of these
 * fields.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;

public class LessionJoinChatGroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.LessionJoinChatGroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.class_title, "field 'class_title'");
    target.class_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_abstract, "field 'group_abstract'");
    target.group_abstract = (TextView) view;
    view = finder.findRequiredView(source, R.id.limits_text, "field 'limits_text'");
    target.limits_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.join_group, "field 'join_group'");
    target.join_group = (TextView) view;
    // The scroll_view id is bound to the field scrollView, the one place where a field name
    // differs from its id.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
    target.content_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    target.main_lay = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_banner, "field 'img_banner'");
    target.img_banner = (ImageView) view;
    view = finder.findRequiredView(source, R.id.total_lay, "field 'total_lay'");
    target.total_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.memb_layout, "field 'memb_layout'");
    target.memb_layout = (CustomHorizontalScrollView) view;
  }

  /**
   * Clears every field that inject assigns, so the views are no longer reachable from the target
   * after it runs.
   */
  public static void reset(com.gallenia.dhroster.qav.activity.LessionJoinChatGroupActivity target) {
    target.left_iv = null;
    target.class_title = null;
    target.group_abstract = null;
    target.limits_text = null;
    target.join_group = null;
    target.scrollView = null;
    target.content_layout = null;
    target.main_lay = null;
    target.img_banner = null;
    target.total_lay = null;
    target.memb_layout = null;
  }
}
