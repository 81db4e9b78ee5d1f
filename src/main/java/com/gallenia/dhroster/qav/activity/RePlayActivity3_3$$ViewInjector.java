/*
 * Binds the replay screen's layout views to fields of RePlayActivity3_3, and clears them again.
 * inject looks up each view by resource id in source through the Butter Knife Finder. It casts the
 * view to the field's declared widget type and stores it on the target. reset sets the same fields
 * back to null. inject needs a source whose layout already holds these ids, and after reset any
 * code that reads these fields sees null.
 */
package com.gallenia.dhroster.qav.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;

// Generated code from Butter Knife. Do not modify!
public class RePlayActivity3_3$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here rather
   * than leaving a null field. The quoted text names the field in that failure. Each cast must
   * match the view class the layout declares, or injection stops with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.RePlayActivity3_3 target, Object source) {
    // One local is reused to hold each looked-up view just long enough to cast it into its field.
    View view;
    // The player view is bound first; the activity's listeners, timer task and progress handler
    // all reach the player through this field.
    view = finder.findRequiredView(source, R.id.ijk_video_view, "field 'ijk_video_view'");
    target.ijk_video_view = (IjkVideoView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_bg, "field 'video_bg'");
    target.video_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_bar, "field 'audio_bar'");
    target.audio_bar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.audio_play_time, "field 'audio_play_time'");
    target.audio_play_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_speed, "field 'play_speed'");
    target.play_speed = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_screen_layout, "field 'all_screen_layout'");
    target.all_screen_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.video_header, "field 'video_header'");
    target.video_header = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'header_layout'");
    target.header_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_screen_img, "field 'all_screen_img'");
    target.all_screen_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_page, "field 'view_page'");
    // The pager whose four tab pages the activity drives through the four radio buttons bound just
    // below.
    target.view_page = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rb_abstract, "field 'rb_abstract'");
    target.rb_abstract = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_question, "field 'rb_question'");
    target.rb_question = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_catalog, "field 'rb_catalog'");
    target.rb_catalog = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_note, "field 'rb_note'");
    target.rb_note = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.share_img, "field 'share_img'");
    target.share_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.audio_img, "field 'audio_img'");
    target.audio_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ppt_img, "field 'ppt_img'");
    target.ppt_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_paly_big, "field 'img_paly_big'");
    target.img_paly_big = (ImageView) view;
    view = finder.findRequiredView(source, R.id.horizontal_msg_items, "field 'horizontal_msg_items'");
    target.horizontal_msg_items = (ListView) view;
  }

  /**
   * Clears exactly the fields inject set, in the same order, so the target drops its references to
   * the views; the views themselves are left untouched.
   */
  public static void reset(com.gallenia.dhroster.qav.activity.RePlayActivity3_3 target) {
    target.ijk_video_view = null;
    target.img_back = null;
    target.video_bg = null;
    target.play_btn = null;
    target.audio_bar = null;
    target.audio_play_time = null;
    target.play_speed = null;
    target.all_screen_layout = null;
    target.video_header = null;
    target.header_layout = null;
    target.all_screen_img = null;
    target.view_page = null;
    target.rb_abstract = null;
    target.rb_question = null;
    target.rb_catalog = null;
    target.rb_note = null;
    target.share_img = null;
    target.audio_img = null;
    target.ppt_img = null;
    target.img_paly_big = null;
    target.horizontal_msg_items = null;
  }
}
