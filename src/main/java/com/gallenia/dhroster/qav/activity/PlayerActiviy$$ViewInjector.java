/*
 * Binds PlayerActiviy's video_view field to the view with id video_view, which findRequiredView
 * requires to exist, and reset sets the field back to null.
 */
package com.gallenia.dhroster.qav.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;

public class PlayerActiviy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayerActiviy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = (IjkVideoView) view;
  }

  public static void reset(PlayerActiviy target) {
    target.video_view = null;
  }
}
