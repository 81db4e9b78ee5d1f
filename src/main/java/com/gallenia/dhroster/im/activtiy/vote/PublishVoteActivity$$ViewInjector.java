/*
 * Binds the eleven views of PublishVoteActivity from a layout source into the activity's fields,
 * and later clears them again. inject and reset are static and work as a pair. inject fills the
 * fields with findRequiredView lookups, and reset sets the same fields back to null. Both must
 * stay in step with the @InjectView fields declared in the activity.
 */
package com.gallenia.dhroster.im.activtiy.vote;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;

public class PublishVoteActivity$$ViewInjector {
  /**
   * Each lookup goes through the Finder, so the same code serves any source the Finder accepts.
   * findRequiredView fails with the quoted field description when an id is missing. Each result is
   * cast to the field's declared type, so a view of another class makes the cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'left_iv'");
    target.left_iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.center_tv_title, "field 'center_tv_title'");
    target.center_tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'right_btn'");
    target.right_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.lay_option, "field 'lay_option'");
    target.lay_option = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_add_one, "field 'tv_add_one'");
    target.tv_add_one = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = (EditText) view;
    view = finder.findRequiredView(source, R.id.rb_mul, "field 'rb_mul'");
    target.rb_mul = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_single, "field 'rb_single'");
    target.rb_single = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = (LinearLayout) view;
  }

  /**
   * Clears every field that inject set, dropping the activity's references to its views; it
   * touches no view itself.
   */
  public static void reset(com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity target) {
    target.left_iv = null;
    target.center_tv_title = null;
    target.right_btn = null;
    target.lay_option = null;
    target.tv_add_one = null;
    target.tv_commit = null;
    target.tv_date = null;
    target.et_title = null;
    target.rb_mul = null;
    target.rb_single = null;
    target.main_layout = null;
  }
}
