/*
 * Plays a list of audio items taken from RosterData.playAudioList, starting at the index passed in
 * the start intent's "position" extra. onStartCommand resumes the current track when the requested
 * item's audio_id equals the one last prepared; otherwise it resets the player and prepares the
 * new item asynchronously through MyBinder.startMusic. The prepared listener then starts playback,
 * broadcasts ACTION_PLAY_MUSIC and records the track as last played, and completion advances to
 * the next index. The static fields currentPlayAudioBean and currentAudioIsPlaying expose playback
 * state to other code. An ACTION_STOP_MUSIC_SERVICE broadcast stops the service, and onDestroy
 * then releases the player.
 */
package com.gallenia.dhroster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.util.FileUtil;
import com.gallenia.dhroster.util.StringUtils;

import java.util.ArrayList;

public class MediaPlayService extends Service {

    public static final int play_mode_repeat = 0;
    //发出播放音乐意图的Action，用于更新音乐准备工作播放时通知发布
    public static final String ACTION_PLAY_MUSIC = "com.gallenia.dhroster.play.music";
    //用于广播通知关闭该service
    public static final String ACTION_STOP_MUSIC_SERVICE = "com.gallenia.dhroster.stop.service";
    /**
     * Created in onCreate and set to null in onDestroy; every binder method dereferences it
     * without a null check, so they must not be called after the service is destroyed.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index into audioBeans that startMusic reads; next, previous, auto-advance and mPlayAudio
     * change it before calling startMusic, so it must be in range at that point.
     */
    private int position;
    private ArrayList<AudioBean> audioBeans;
    private AudioBean audioBean;
    private MyBinder mBinder;
    /**
     * Runs once prepareAsync finishes. lastWid is set only here, so onStartCommand treats an item
     * as resumable only after it has actually been prepared.
     */
    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            sendMusicStartBroadcast();
            lastPosition = position;
            lastWid = audioBean.getAudio_id();
        }
    };
    /**
     * Fires at the end of each track and hands control to the binder's auto-advance logic.
     */
    private final MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mBinder.autoPlayNext();
        }
    };
    /**
     * Static so that other classes can read the current item and play state without binding to the
     * service.
     */
    public static AudioBean currentPlayAudioBean = null;
    public static boolean currentAudioIsPlaying = false;
    private int currentPlayMode = play_mode_repeat;

    private int lastPosition = -1;
    /**
     * Compared with the requested item's audio_id in onStartCommand to decide between resuming and
     * restarting.
     */
    private String lastWid = null;

    private StopServiceReceiver stopServiceReceiver = null;


    public MediaPlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            currentAudioIsPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Pairs with the registration done in onStartCommand.
        unregisterReceiver(stopServiceReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(listener);
        mBinder = new MyBinder();
        mBinder.isSync = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            /*初始化接收器*/
            stopServiceReceiver = new StopServiceReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STOP_MUSIC_SERVICE);
            /*注册广播*/
            registerReceiver(stopServiceReceiver, filter);
            audioBeans = RosterData.playAudioList;
            // The default of -1 makes the following get call throw, so callers must always supply
            // the index.
            position = intent.getIntExtra("position", -1);
            audioBean = audioBeans.get(position);
            currentPlayAudioBean = audioBean;
            // Sent before preparation so listeners learn the selected item at once; onPrepared
            // sends it again when playback really starts.
            sendMusicStartBroadcast();
            /*播放*/
            if (audioBeans.get(position).getAudio_id().equals(lastWid)) {
                if (!mBinder.isPlaying()) {
                    mBinder.continuePlay();
                }
            } else {
                mBinder.startMusic();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Lets any component stop the service through a broadcast instead of holding a reference to
     * it.
     */
    class StopServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_STOP_MUSIC_SERVICE)) {
                stopSelf();
            }
        }
    }

    public static void sendStopBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(MediaPlayService.ACTION_STOP_MUSIC_SERVICE);
        context.sendBroadcast(intent);
    }

    /**
     * Control interface returned from onBind; its methods share the service's player, list and
     * position fields.
     */
    public class MyBinder extends Binder {

        public boolean isSync = false;

        public void startMusic() {
            try {
                // reset returns the player to the idle state, which setDataSource requires even
                // when a track is already loaded.
                mediaPlayer.reset();// 把各项参数恢复到初始状态
                audioBean = audioBeans.get(position);
                currentAudioIsPlaying = true;
                currentPlayAudioBean = audioBean;
                Log.v("=====onStartCommand====", "=====onStartCommand==size===" + audioBeans.size() + " position = " + position + " path=" + audioBean.getAudio_lacal_path() + " url=" + audioBean.getAudio_url());
                Log.v("=MediaPlayService=", "=====onStartCommand==size===" + audioBean.getAudio_size());
                String path;
                // A local copy is used only if its path is non-empty and the file exists;
                // otherwise the remote URL is streamed.
                if (!StringUtils.isEmpty(audioBean.getAudio_lacal_path()) && FileUtil.isFileExist(audioBean.getAudio_lacal_path())) {
                    path = audioBean.getAudio_lacal_path();
                } else {
                    path = audioBean.getAudio_url();
                }
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Both branches prepare asynchronously, so playback always starts in onPrepared
                // rather than here.
                if (isSync) {
                    mediaPlayer.prepareAsync();
                } else {
                    mediaPlayer.prepareAsync();
                }
                /*上报播放*/
                UserApi.reportAskvideo(audioBean.getSid());
            } catch (Exception e) {
                // Errors are only printed; the player is then left reset without a data source.
                e.printStackTrace();
            }
        }

        public void pauseOrStart() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentAudioIsPlaying = false;
            } else {
                mediaPlayer.start();
                currentAudioIsPlaying = true;
            }
        }

        public void continuePlay() {
            mediaPlayer.start();
            currentAudioIsPlaying = true;
        }

        /**
         * In repeat mode the list wraps around: with 5 items, position 4 becomes 0 and any other
         * position advances by one.
         */
        public void autoPlayNext() {
            switch (currentPlayMode) {
                case play_mode_repeat:
                    if (position == audioBeans.size() - 1) {
                        position = 0;
                    } else {
                        position = position + 1;
                    }
                    isSync = true;
                    startMusic();
                    break;
            }
        }

        public int getCurrentPlayMode() {
            return currentPlayMode;
        }

        /**
         * Reports the playback position in milliseconds, the same unit that seekTo accepts.
         */
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        public int getDuration() {
            return mediaPlayer.getDuration();
        }

        public void seekTo(int msec) {
            mediaPlayer.seekTo(msec);
        }

        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        /**
         * Unlike auto-advance this does not wrap: with 3 items at position 2 it shows a toast and
         * keeps playing the current track.
         */
        public void mNext() {
            if (position == (audioBeans.size() - 1)) {
                Toast.makeText(MediaPlayService.this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
            } else {
                position++;
                isSync = true;
                startMusic();
            }
        }

        public void mPre() {
            if (position == 0) {
                Toast.makeText(MediaPlayService.this, "已经是第一首了", Toast.LENGTH_SHORT).show();
            } else {
                position--;
                isSync = true;
                startMusic();
            }
        }

        /**
         * No bounds check is made here, so the caller must pass a valid index into the playlist.
         */
        public void mPlayAudio(int index) {
            position = index;
            startMusic();
        }
    }

    /**
     * Attaches the current audioBean under the "audioItem" extra so that receivers can show which
     * track is active.
     */
    private void sendMusicStartBroadcast() {
        Intent it = new Intent();
        it.setAction(MediaPlayService.ACTION_PLAY_MUSIC);
        it.putExtra("audioItem", audioBean);
        sendBroadcast(it);
    }
}
