/*
 * Binds the seven view fields of ChatKonwHighNoteActivity to views looked up by resource id in the
 * given source, and clears them again. inject fetches each id through the finder and casts the
 * view to the field's widget type. reset nulls the same seven fields.
 */
package com.gallenia.dhroster.im.activtiy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatKonwHighNoteActivity$$ViewInjector {
  /**
   * The string passed with each id names the field for the finder's error when that id is missing.
   * A view whose type differs from the field throws ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.ChatKonwHighNoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.title_et, "field 'title_et'");
    target.title_et = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) view;
  }

  /**
   * Sets the same fields inject filled back to null, so the target holds no view references.
   */
  public static void reset(com.gallenia.dhroster.im.activtiy.ChatKonwHighNoteActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.title_et = null;
    target.et_content = null;
    target.tv_send = null;
    target.tv_content = null;
  }
}
