/*
 * Plays the video named by the path intent extra in an IjkVideoView with a media controller.
 * onCreate loads the native player libraries, starts profiling, reads the path and starts
 * playback. onStop ends profiling and either moves playback to the background or stops and
 * releases it, depending on whether back was pressed. The back key finishes the activity through
 * AppManager.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ijkplayer.widget.media.AndroidMediaController;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.util.StringUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerActiviy extends RosterAbscractActivity {
	private Activity activity;

	private AndroidMediaController mMediaController;

	@InjectView(R.id.video_view)
	IjkVideoView video_view;

	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;

		// Each onCreate starts profiling here, and onStop ends it.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		initData();
		initView();
		initListener();

	}

	private void initListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
		if (DHRosterUIUtils.hasBundle(activity)) {
			path = this.getIntent().getExtras().getString("path", "");
		}

	}

	private void initView() {

		// An empty path, including the default used when there are no extras, starts nothing and
		// creates no controller; video_view must already be bound when this runs.
		if (!StringUtils.isEmpty(path)) {

			mMediaController = new AndroidMediaController(this, false);
			video_view.setMediaController(mMediaController);
			video_view.setVideoPath(path);
			video_view.start();
		}
	}

	/**
	 * Set in onBackPressed so that onStop releases playback instead of sending it to the
	 * background.
	 */
	private boolean mBackPressed;

	public void onBackPressed() {
		mBackPressed = true;

		super.onBackPressed();
	}

	protected void onStop() {

		super.onStop();

		if (!mBackPressed && video_view.isBackgroundPlayEnabled()) {
			video_view.enterBackground();
		} else {
			video_view.stopPlayback();
			video_view.release(true);
			video_view.stopBackgroundPlay();
		}

		IjkMediaPlayer.native_profileEnd();

	}
	@Override
	public String getTitleCenter() {

		return "心意榜单";

	}
	@Override
	protected int getLayoutId() {
		return R.layout.player_activity;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes the activity through dispose, and the default key handling still runs
		// afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dispose();
		}
		return super.onKeyDown(keyCode, event);
	}
}
