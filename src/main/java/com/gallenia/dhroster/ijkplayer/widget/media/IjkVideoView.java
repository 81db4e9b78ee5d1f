/*
 * Wraps an IjkMediaPlayer in a view the platform MediaController can drive. mCurrentState records
 * what the player has reached and mTargetState what callers asked for. Requests made before
 * preparation ends are saved in the target state and mSeekWhenPrepared, then replayed by the
 * internal prepared listener. Completion and error listeners set both states, hide the controller
 * and forward to the page's listener.
 */
package com.gallenia.dhroster.ijkplayer.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件：setVideoPath 打开并异步准备，准备好之前调用的 start/seekTo 在准备好后执行。
 * 播放器只在这里创建和释放，页面通过 set*Listener 收到准备好、播放完、出错的通知。
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	/**
	 * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED pass isInPlaybackState; ERROR, IDLE
	 * and PREPARING block direct player calls.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private IMediaPlayer mMediaPlayer;
	private int mCurrentState = STATE_IDLE;
	/** 调用方想要的状态：准备好时据此决定是否开始播放 */
	private int mTargetState = STATE_IDLE;
	/**
	 * Position in milliseconds saved by seekTo outside a playback state. 0 means no pending seek,
	 * so a queued seek to 0 is not replayed.
	 */
	private int mSeekWhenPrepared;
	private IMediaController mMediaController;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		// Releasing with false keeps mTargetState, so a start() made before the path was set still
		// begins playback once prepared.
		release(false);
		mSeekWhenPrepared = 0;
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		try {
			mMediaPlayer.setDataSource(path);
		} catch (IOException e) {
			// A bad source takes the same path as player errors: both states become ERROR and
			// prepareAsync is skipped.
			mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		mMediaPlayer.prepareAsync();
		mCurrentState = STATE_PREPARING;
		attachMediaController();
	}

	private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			// State is set first so that the seekTo and start calls below, and the page's
			// listener, see a playback state and reach the player directly.
			mCurrentState = STATE_PREPARED;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			if (mMediaController != null) {
				mMediaController.setEnabled(true);
			}
			if (mSeekWhenPrepared != 0) {
				seekTo(mSeekWhenPrepared);
			}
			if (mTargetState == STATE_PLAYING) {
				start();
			}
		}
	};

	private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mTargetState = STATE_PLAYBACK_COMPLETED;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mp, what, extra);
			}
			// Returns true to report the error as handled; the page listener's own return value is
			// ignored.
			return true;
		}
	};

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	/**
	 * Before a player exists the controller is only stored; setVideoPath attaches it once the
	 * player is created.
	 */
	public void setMediaController(IMediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		attachMediaController();
	}

	private void attachMediaController() {
		if (mMediaPlayer != null && mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			// The controller anchors to the parent when that is a View, else to this view. It is
			// enabled only in a playback state, so during PREPARING it stays disabled until
			// onPrepared enables it.
			mMediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
			mMediaController.setEnabled(isInPlaybackState());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isInPlaybackState() && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		// Returning false leaves the touch unconsumed, so later events of the same gesture are not
		// delivered to this view.
		return false;
	}

	/** 倍速播放，1 为正常速度 */
	public void setMediaPlaySpeed(float speed) {
		// The cast holds because this class only ever assigns an IjkMediaPlayer. With no player
		// the speed is dropped, not kept for the next one.
		if (mMediaPlayer != null) {
			((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
		}
	}

	/** 停止并释放播放器 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
			// Clearing both states drops any pending start. mSeekWhenPrepared is left as is, but
			// setVideoPath resets it.
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;
		}
	}

	/** 释放播放器；clearTargetState 为 true 时连“想要播放”的意图也清掉 */
	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (clearTargetState) {
				mTargetState = STATE_IDLE;
			}
		}
	}

	/**
	 * 控件放开播放器但不停止它。这里的播放器不向画面输出，没有要放开的显示，所以什么也不做。
	 */
	public void releaseWithoutStop() {
	}

	/** 不提供后台播放：页面离开时总是走停止播放的分支 */
	public boolean isBackgroundPlayEnabled() {
		return false;
	}

	/** 后台播放未开启（isBackgroundPlayEnabled 为 false），无事可做 */
	public void enterBackground() {
	}

	/** 后台播放未开启，无后台播放可停 */
	public void stopBackgroundPlay() {
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		// Recorded even when the player is not ready, which is how an early start() gets replayed
		// by onPrepared.
		mTargetState = STATE_PLAYING;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		// A PAUSED target stops onPrepared from auto-starting when pause comes before preparation
		// ends.
		mTargetState = STATE_PAUSED;
	}

	@Override
	public int getDuration() {
		// The player's long millisecond value is narrowed to int; -1 means no duration is known
		// yet.
		return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	/** 播放器不报告缓冲进度 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}
}
