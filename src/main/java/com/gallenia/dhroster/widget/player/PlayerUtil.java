/*
 * Holds one process-wide MediaPlayer, together with the key and URL of the track it last loaded
 * and a flag for whether playback was requested. play compares keys to decide between resuming and
 * reloading, pause and stop clear the flag, and stop releases the player so that the next
 * getPlayer builds a fresh one. After an asynchronous load, playback starts only through the
 * OnPreparedListener that a VoiceView registers on the player. getDisplayTime formats milliseconds
 * as minutes and seconds.
 */
package com.gallenia.dhroster.widget.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 功能：播放器控制类,单利
 */
public class PlayerUtil {

    private static PlayerUtil playerUtil;

    private PlayerUtil(){
    }

    /**
     * Creates the single instance lazily and checks again under the class lock before creating it.
     */
    public static PlayerUtil getInstance(){
        if(playerUtil == null){
            synchronized (PlayerUtil.class){
                if(playerUtil == null){
                    playerUtil = new PlayerUtil();
                }
            }
        }
        return playerUtil;
    }

    /**
     * Unlike getPlayer, this never creates a player.
     */
    public boolean isPlayerExist(){
        if(mediaPlayer == null){
            return false;
        }else{
            return true;
        }
    }

    /**用于存放当前控件播放的objectKey,用来确定当前是否需要重新播放*/
    private String playKey = "";

    private String audioUrl = "";

    private boolean isWillPlay = false;

    public MediaPlayer mediaPlayer = null;

    public MediaPlayer getPlayer() {
        // Builds the player on first use or after stop has released it; no listeners are set here.
        if(mediaPlayer == null){
            synchronized (playKey){
                if(mediaPlayer == null){
                    mediaPlayer = new MediaPlayer();
                }
            }
        }
        return mediaPlayer;
    }

    /**
     * @param audioUrl 原型player操作的地址
     * @param key 用于确定用户所点击的MusicPlayer按钮的标识，用于自定义组件，需要的不同的用户
     */
    public void play(String audioUrl,String key) {
        try {
            // Set before the attempt, so getPlayStatus reports the request even while preparing or
            // when loading throws; not when stop() has released the player (see the last catch).
            isWillPlay = true;
            if(key.equals(playKey)){
                start();
            }else{
                // Cleared before loading, so if setDataSource throws, a retry with the same key
                // reloads instead of calling start on an unprepared player.
                playKey = "";
                mediaPlayer.reset();
                this.audioUrl = audioUrl ;
                this.mediaPlayer.setDataSource(audioUrl);
                // Returns at once; playback begins in whichever onPrepared listener is registered.
                mediaPlayer.prepareAsync();
                playKey = key;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            if(mediaPlayer == null){
                // The new player has no listeners until a VoiceView sets them, so nothing plays.
                isWillPlay = false;
                getPlayer();
            }
        }
    }

    /**暂停mediaPlayer*/
    public void pause() {
        isWillPlay = false;
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    public void stop(){
        try{
            isWillPlay = false;
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playKey = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getPlayKey(){
        return playKey;
    }
    public String getPlayUrl(){
        return audioUrl;
    }
    /**
     * Returns the requested playback state instead of asking the player, unlike isPlaying.
     */
    public boolean getPlayStatus() {
        return isWillPlay;
    }

    /**
     * After this, a play call with the same key reloads the track and starts from the beginning
     * instead of resuming.
     */
    public void clearPlayKey(){
        isWillPlay = false;
        playKey = "";
    }

    public boolean isPlaying(){
        return mediaPlayer==null?false:mediaPlayer.isPlaying();
    }

    /**
     * Needs an existing player; unlike isPlaying, this method has no null check.
     */
    public int getDuration(){
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition(){
        return mediaPlayer.getCurrentPosition();
    }

    private void start(){
        mediaPlayer.start();
    }

    public static String getDisplayTime(long time) {
        String min = "00";
        String sec = "00";
        // For example, 125000 ms gives 125 s, whose 2 minutes pad to 02 and whose 5 seconds pad to
        // 05, so the result is 02:05; 600000 ms gives 10:00 with no padding.
        long allLeftsec = time / 1000;
        long temp = 0;
        if (allLeftsec / 60 < 10) {
            min = "0" + allLeftsec / 60;
        } else {
            min = "" + allLeftsec / 60;
        }
        temp = allLeftsec - 60 * (allLeftsec / 60);
        if (temp < 10) {
            sec = "0" + temp;
        } else if (temp == 59) {
            sec = "00";
            min = "" + (1 + allLeftsec / 60);
        } else {
            sec = "" + temp;
        }
        return min + ":" + sec;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
