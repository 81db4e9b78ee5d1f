/*
 * Binds the six player views of LocalVideoPlayerActivity by resource id and clears them again,
 * using ButterKnife's Finder so the same code works for any source object the finder can search.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;

public class LocalVideoPlayerActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the given field description, and each
   * result is cast to the declared widget type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final LocalVideoPlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ijk_video_view, "field 'ijk_video_view'");
    target.ijk_video_view = (IjkVideoView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.play_btn, "field 'play_btn'");
    target.play_btn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.audio_bar, "field 'audio_bar'");
    target.audio_bar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.audio_play_time, "field 'audio_play_time'");
    target.audio_play_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.play_speed, "field 'play_speed'");
    target.play_speed = (TextView) view;
  }

  /**
   * Nulls the same six fields that inject sets, dropping the activity's references to its views.
   */
  public static void reset(LocalVideoPlayerActivity target) {
    target.ijk_video_view = null;
    target.img_back = null;
    target.play_btn = null;
    target.audio_bar = null;
    target.audio_play_time = null;
    target.play_speed = null;
  }
}
