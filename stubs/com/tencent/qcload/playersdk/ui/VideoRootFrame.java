// Stand-in for the Tencent cloud player SDK's VideoRootFrame (com.tencent.qcload.playersdk): the
// player view. It decodes and shows nothing; it keeps the streams it was given and its status
// (STATUS_IDLE, STATUS_PAUSED 4, STATUS_PLAYING 5) and tells the listener of each change on the
// main thread. A list without a url reports an error instead of playing.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoRootFrame extends FrameLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_PLAYING = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VideoInfo> mVideos = new ArrayList<>();
    private PlayerListener mListener;
    private int mStatus = STATUS_IDLE;

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PlayerListener listener) {
        mListener = listener;
    }

    public void play(List<VideoInfo> videos) {
        mVideos.clear();
        mVideos.addAll(videos);
        if (mVideos.isEmpty() || TextUtils.isEmpty(mVideos.get(0).url)) {
            final PlayerListener listener = mListener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(new Exception("no video url"));
                    }
                }
            });
            return;
        }
        setStatus(STATUS_PLAYING);
    }

    /** Resumes the paused stream. */
    public void play() {
        if (mStatus == STATUS_PAUSED) {
            setStatus(STATUS_PLAYING);
        }
    }

    public void pause() {
        if (mStatus == STATUS_PLAYING) {
            setStatus(STATUS_PAUSED);
        }
    }

    public void release() {
        mVideos.clear();
        mStatus = STATUS_IDLE;
    }

    public int getCurrentStatus() {
        return mStatus;
    }

    private void setStatus(final int status) {
        mStatus = status;
        final PlayerListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(status);
                }
            }
        });
    }
}
