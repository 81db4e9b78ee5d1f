/*
 * Binds RePlayActivity's view fields to the views in its layout, and clears them again. inject
 * looks up each id through the Butter Knife Finder, casts the view it finds to the field's
 * declared type and stores it on the target. reset sets the same fields to null. inject has to run
 * after the layout is inflated and before any code reads these fields. After reset, every one of
 * these fields is null, so any later code that reads them gets null.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;

// Generated code from Butter Knife. Do not modify!
public class RePlayActivity$$ViewInjector {
  /**
   * findRequiredView throws an exception instead of returning null when an id is missing from
   * source, and the quoted text names the field in that error. A view of another type under the
   * same id makes the cast throw a ClassCastException. Each field gets its own lookup, so the
   * layout must hold all of these ids at once, including the ones one playback mode keeps hidden.
   */
  public static void inject(ButterKnife.Finder finder, final com.gallenia.dhroster.qav.activity.RePlayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.host_head, "field 'host_head'");
    target.host_head = (ImageView) view;
    view = finder.findRequiredView(source, R.id.video_player_bg, "field 'video_player_bg'");
    target.video_player_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_tv, "field 'info_tv'");
    target.info_tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.close = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.replay_audio_layout, "field 'replay_audio_layout'");
    target.replay_audio_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.audio_bar, "field 'audio_bar'");
    target.audio_bar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.audio_play_time, "field 'audio_play_time'");
    target.audio_play_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.share_btn, "field 'share_btn'");
    target.share_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.replay_screen_layout, "field 'replay_screen_layout'");
    target.replay_screen_layout = (RelativeLayout) view;
    // VideoRootFrame and CustomHorizontalScrollView are custom view classes. The layout has to
    // declare these exact classes under these ids, or the casts here fail while the screen is
    // being set up.
    view = finder.findRequiredView(source, R.id.video_player, "field 'video_player'");
    target.video_player = (VideoRootFrame) view;
    view = finder.findRequiredView(source, R.id.memb_layout, "field 'memb_layout'");
    target.memb_layout = (CustomHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.visualizer_layout, "field 'visualizer_layout'");
    target.visualizer_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.replay_layout, "field 'replay_layout'");
    target.replay_layout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.yue_btn, "field 'yue_btn'");
    target.yue_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.mind_layout, "field 'mind_layout'");
    target.mind_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_live_person, "field 'tv_live_person'");
    target.tv_live_person = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_room_id, "field 'tv_room_id'");
    target.tv_room_id = (TextView) view;
    view = finder.findRequiredView(source, R.id.media_layout, "field 'media_layout'");
    target.media_layout = (CustomHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.full_screen_btn, "field 'full_screen_btn'");
    target.full_screen_btn = (ImageButton) view;
  }

  /**
   * Only clears the target's references to the views and does nothing to the views themselves. The
   * order of the assignments does not matter. Code that runs after this must not use these fields
   * without checking them for null.
   */
  public static void reset(com.gallenia.dhroster.qav.activity.RePlayActivity target) {
    target.host_head = null;
    target.video_player_bg = null;
    target.name_tv = null;
    target.info_tv = null;
    target.close = null;
    target.replay_audio_layout = null;
    target.audio_bar = null;
    target.audio_play_time = null;
    target.play_btn = null;
    target.share_btn = null;
    target.replay_screen_layout = null;
    target.video_player = null;
    target.memb_layout = null;
    target.visualizer_layout = null;
    target.replay_layout = null;
    target.pull_refresh_list = null;
    target.yue_btn = null;
    target.mind_layout = null;
    target.tv_live_person = null;
    target.tv_room_id = null;
    target.media_layout = null;
    target.full_screen_btn = null;
  }
}
