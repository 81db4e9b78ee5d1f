/*
 * A self-contained audio player view: it inflates a seek bar, two time labels and a play button,
 * and drives its own MediaPlayer instead of the shared one in PlayerUtil. playUrl toggles between
 * pausing, resuming and loading a new source, and play(String) loads synchronously and then fills
 * the seek bar, whose units are milliseconds throughout. A one-second Timer posts to
 * handleProgress, which moves the bar and the elapsed label while audio plays, and the seek bar
 * listener seeks when the user lets go. stop releases the player and cancels the timer, and
 * detaching and re-attaching the view cancels the timer and builds a new one.
 */
package com.gallenia.dhroster.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.LogFactory;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CustomPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;
    public ImageView iv_play;
    private TextView tv_startTime, tv_endTime;
    private SeekBar skbProgress;
    private Timer mTimer = new Timer();
    private String play_url;
    /**
     * True once playUrl has loaded a source that has not finished, failed or been stopped; it lets
     * playUrl resume a paused track instead of reloading it.
     */
    private boolean isPlaying = false;
    private Context context;

    public CustomPlayer(Context context) {
        this(context,null);

    }

    /**
     * initView must run before initMusic, because initMusic attaches a listener to the seek bar
     * that initView looks up. The timer task and handler fields are already set at this point,
     * because field initializers run before the constructor body.
     */
    public CustomPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
        initMusic();
    }

    private void initMusic() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            LogFactory.createLog().e("mediaPlayererror===>" + e);
        }
        // Fires at once and then every 1000 ms; ticks before anything plays change nothing,
        // because handleProgress returns early.
        mTimer.schedule(mTimerTask, 0, 1000);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);

    }

    private void updateUI() {
        // Max is the duration in milliseconds, so progress, seekTo and getDisplayTime all share
        // that unit; for example, a 125000 ms track shows 02:05 on the right.
        skbProgress.setMax(mediaPlayer.getDuration());
        skbProgress.setProgress(mediaPlayer.getCurrentPosition());
        tv_startTime.setText(PlayerUtil.getDisplayTime(mediaPlayer.getCurrentPosition()));
        tv_endTime.setText(PlayerUtil.getDisplayTime(skbProgress.getMax()));
    }


    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only a drag updates the label here; the handler sets the label itself when it moves
            // the bar.
            if (fromUser) {
                tv_startTime.setText(PlayerUtil.getDisplayTime((long) progress));
            }
        }
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, on release, to the thumb's position in milliseconds.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    };

    private void initView() {
        View view = View.inflate(context, R.layout.music_player, this);
        skbProgress = (SeekBar) view.findViewById(R.id.skbProgress);
        tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);
    }

    public void play() {
        mediaPlayer.start();
    }

    /**
     * The URL is used only on the last branch; a track that was loaded earlier and then paused
     * resumes from where it stopped.
     */
    public void playUrl(String videoUrl) {
        if (mediaPlayer.isPlaying()) {
            pause();
        }
        else if(isPlaying){
            iv_play.setImageResource(R.drawable.qcloud_player_media_pause);
            play();
        }
        else {
            iv_play.setImageResource(R.drawable.qcloud_player_media_pause);
            isPlaying=true;
            play(videoUrl);
        }
    }

    public void play(String videoUrl) {

        try {
            // reset returns the player to idle, so a new data source can be set even if one was
            // already loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();//这里需要时间缓冲
            // Runs only after the blocking prepare has returned, so the duration read here is the
            // real one.
            updateUI();
        } catch (IllegalArgumentException e) {
            // On any load failure the button goes back to play and the flag is cleared, so the
            // next playUrl tries loading again.
            e.printStackTrace();
            iv_play.setImageResource(R.drawable.qcloud_player_media_play);
            isPlaying=false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            iv_play.setImageResource(R.drawable.qcloud_player_media_play);
            isPlaying=false;
        } catch (IOException e) {
            e.printStackTrace();
            iv_play.setImageResource(R.drawable.qcloud_player_media_play);
            isPlaying=false;
        }

    }

    public void setPlayListener(OnClickListener listener) {
        iv_play.setOnClickListener(listener);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void pause() {
        mediaPlayer.pause();
        iv_play.setImageResource(R.drawable.qcloud_player_media_play);
    }

    /**
     * Afterwards mediaPlayer is null, which the timer task and handler check for; the timer is
     * cancelled but not nulled, so onAttachedToWindow does not restart it unless the view was
     * detached first.
     */
    public void stop(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            iv_play.setImageResource(R.drawable.qcloud_player_media_play);
            isPlaying=false;
            skbProgress.setProgress(0);
            mediaPlayer.release();
            mediaPlayer=null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer == null) {
            mTimer = new Timer();
            // A TimerTask can be scheduled only once, so each new Timer gets a fresh wrapper that
            // delegates to mTimerTask.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimerTask.run();
                }
            }, 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and nulling the timer stops ticks while the view is detached and lets
        // onAttachedToWindow build a new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /*当MediaPlayer对象调用prepare()方法后会执行该方法*/
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        LogFactory.createLog().e("mediaPlayer===>onPrepared");
    }

    /*当音频播放完毕时调用*/
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogFactory.createLog().e("mediaPlayer===>onCompletion");
        iv_play.setImageResource(R.drawable.qcloud_player_media_play);
        isPlaying=false;
        skbProgress.setProgress(0);
    }

    /*当使用setDataSource()方法设置的为网络音频时才会被调用*/
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // Scales the buffer percent to the seek bar's millisecond range, for example a max of
        // 200000 at 50% gives 100000; the long cast keeps the product from overflowing int on very
        // long tracks.
        skbProgress.setSecondaryProgress((int) ((long) skbProgress.getMax() * bufferingProgress / 100));
        int currentProgress = skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
        LogFactory.createLog().e(currentProgress + "% play===" + bufferingProgress + "% buffer");
    }

    /**
     * Runs on the Timer thread, so it only posts a message and handleProgress touches the views.
     * handleProgress skips while the user holds the seek bar so the thumb isn't pulled back mid-drag.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            handleProgress.sendEmptyMessage(0);
        }
    };

    /**
     * Created during construction, so it handles messages on the thread that built the view, where
     * touching the views is allowed.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mediaPlayer == null || !mediaPlayer.isPlaying() || skbProgress.isPressed())
                return;

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // The duration is not positive before a source is ready, so nothing is drawn until
            // then.
            if (duration > 0) {
                skbProgress.setProgress(position);
                tv_startTime.setText(PlayerUtil.getDisplayTime((long) position));
            }
        }
    };

}
