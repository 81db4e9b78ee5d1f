/*
 * Binds the share-image screen's fifteen view fields to their layout ids and releases them again.
 * inject looks up each id through the finder on the given source and casts the view to the field's
 * declared widget type. reset sets every one of those fields back to null so the target no longer
 * references the views. Both methods must list the same fields, so that every field bound by
 * inject is also released by reset.
 */
package com.gallenia.dhroster.ui.activity.myself;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class SharePicActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here with the
   * quoted field name in the message rather than leaving a null field. A view of a different
   * widget class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.ui.activity.myself.SharePicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.share_pic_lay, "field 'share_pic_lay'");
    target.share_pic_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.right_tv, "field 'right_tv'");
    target.right_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.share_pic_iv, "field 'share_pic_iv'");
    target.share_pic_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.pic_introduce, "field 'pic_introduce'");
    target.pic_introduce = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pic_title, "field 'pic_title'");
    target.pic_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.code_img_iv, "field 'code_img_iv'");
    target.code_img_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'bg_iv'");
    target.bg_iv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ly_all, "field 'ly_all'");
    target.ly_all = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_sharepic, "field 'tv_sharepic'");
    target.tv_sharepic = (android.widget.TextView) view;
  }

  /**
   * Call only after inject on the same target. It touches no views and only drops the target's
   * references to them.
   */
  public static void reset(com.gallenia.dhroster.ui.activity.myself.SharePicActivity target) {
    target.center_tv_title = null;
    target.left_iv = null;
    target.share_pic_lay = null;
    target.right_tv = null;
    target.share_pic_iv = null;
    target.pic_introduce = null;
    target.pic_title = null;
    target.name_tv = null;
    target.code_img_iv = null;
    target.bg_iv = null;
    target.tv_change = null;
    target.ly_all = null;
    target.rl_content = null;
    target.fl_content = null;
    target.tv_sharepic = null;
  }
}
