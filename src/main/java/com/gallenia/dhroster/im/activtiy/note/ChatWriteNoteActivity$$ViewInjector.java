/*
 * Binds the nine view fields of ChatWriteNoteActivity to their layout ids, and can clear them
 * again. inject looks up each id in source through the ButterKnife finder and casts the view to
 * the field's widget type. reset sets the same fields back to null, so the activity keeps no views
 * after unbinding.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class ChatWriteNoteActivity$$ViewInjector {
  /**
   * Every lookup is required. The quoted field name is the description ButterKnife reports when
   * the id is not found in source. A view of another widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.input_length_tv, "field 'input_length_tv'");
    target.input_length_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.high_note_tv, "field 'high_note_tv'");
    target.high_note_tv = (TextView) view;
  }

  /**
   * Nulls exactly the nine fields that inject assigned.
   */
  public static void reset(com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.title_et = null;
    target.et_content = null;
    target.tv_send = null;
    target.tv_content = null;
    target.input_length_tv = null;
    target.high_note_tv = null;
  }
}
