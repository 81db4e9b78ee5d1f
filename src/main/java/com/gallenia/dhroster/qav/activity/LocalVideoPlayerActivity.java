/*
 * Plays the video at a path passed in the intent, with a play/pause button, a seek bar, an
 * elapsed-time label and a speed toggle. onCreate reads the path and an optional pair of file
 * paths from the extras and starts playback at once. initView schedules a one-second timer whose
 * task posts to handleProgress, which copies position and duration into the seek bar and label on
 * the main thread. dispose stops and nulls the player, so the timer task and the handler both
 * check for null. On destroy, the file at the new path is renamed back to the old path, and the
 * timer and pending messages are cleared.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.widget.player.PlayerUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Desc: 本地视频播放
 */
public class LocalVideoPlayerActivity extends RosterAbscractActivity {

    private Activity activity;

    /**
     * Intent extra keys: the startLocalVideoPlyaer methods write them and onCreate reads them
     * back.
     */
    public static final String PLAY_URL = "play_url";
    public static final String OLD_PATH = "old_path";    // 文件原路径
    public static final String NEW_PATH = "new_path";    // 文件新路径


    /** IJKPlayer **/
    @InjectView(R.id.ijk_video_view) IjkVideoView ijk_video_view;      // IJK播放器控件
    @InjectView(R.id.img_back) ImageView img_back;                     // 返回按钮
    @InjectView(R.id.play_btn) ImageButton play_btn;                   // 暂停播放按钮
    @InjectView(R.id.audio_bar) SeekBar audio_bar;                     // 播放进度条
    @InjectView(R.id.audio_play_time) TextView audio_play_time;        // 进度条时间
    @InjectView(R.id.play_speed) TextView play_speed;                  // 播放速度


    private LinearLayout loading_layout;                               // 加载进度条页面
    /**
     * Current playback rate. Exact float comparison works in onClick because 1.0, 1.25, 1.5 and
     * 2.0 are all exactly representable.
     */
    private float video_speed = 1.0f;
    /**
     * Cancelled in onDestroy. A cancelled Timer cannot be scheduled again, so initView schedules
     * it once per activity instance.
     */
    private Timer mTimer = new Timer();

    /**
     * Empty defaults. onCreate overwrites them only when extras exist, and Bundle.getString
     * returns null for a key that is absent.
     */
    private String play_url = "";
    private String oldPath = "";
    private String newPath = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_player;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }


    /**
     * Passes only the video path, so OLD_PATH and NEW_PATH stay unset and onDestroy does not
     * rename anything.
     */
    public static void startLocalVideoPlyaer(Activity activity, String play_url){
        Bundle bundle = new Bundle();
        bundle.putString(PLAY_URL, play_url);
        DHRosterUIUtils.startActivity(activity, LocalVideoPlayerActivity.class, bundle);
    }

    /**
     * Also passes a pair of paths. When both are non-empty, onDestroy renames the file at newPath
     * back to oldPath.
     */
    public static void startLocalVideoPlyaer(Activity activity, String play_url, String oldPath, String newPath){
        Bundle bundle = new Bundle();
        bundle.putString(PLAY_URL, play_url);
        bundle.putString(OLD_PATH, oldPath);
        bundle.putString(NEW_PATH, newPath);
        DHRosterUIUtils.startActivity(activity, LocalVideoPlayerActivity.class, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // Both init methods dereference the injected view fields, so those fields must already be
        // bound here.
        initView();
        initListener();

        Bundle data = null;
        if(DHRosterUIUtils.hasBundle(activity)) {
            data = getIntent().getExtras();
            play_url = data.getString(PLAY_URL);
            oldPath = data.getString(OLD_PATH);
            newPath = data.getString(NEW_PATH);
        }

        // With an empty or missing path nothing is loaded, and the loading layout stays visible
        // because handleProgress never sees a duration.
        if(!TextUtils.isEmpty(play_url)) {
            // Stops and releases any earlier player before the new path is loaded and started.
            ijk_video_view.stopPlayback();
            ijk_video_view.releaseWithoutStop();
            ijk_video_view.setVideoPath(play_url);
            ijk_video_view.start();
        }

    }


    private void initView() {

        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

        // The pause icon is shown once the media is prepared, which matches the automatic start in
        // onCreate.
        ijk_video_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                play_btn.setImageResource(R.drawable.v3_3_pause);
            }
        });

        // On an error, playback pauses and the video view is hidden. play() makes the view visible
        // again.
        ijk_video_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                pause();
                ijk_video_view.setVisibility(View.GONE);
                return false;
            }
        });

        // Runs immediately and then every 1000 ms on the timer's own thread, not on the main
        // thread.
        mTimer.schedule(mTimerTask,0,1000);

    }

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // stop() nulls the view, and this can happen before onDestroy cancels the timer.
            if(ijk_video_view == null){
                return;
            }
            // Skips the update while the user holds the seek bar, so the thumb is not pulled away
            // from the finger. The UI work is handed to handleProgress because this code runs off
            // the main thread.
            if (ijk_video_view.isPlaying() && !audio_bar.isPressed()){
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity. Each empty message refreshes the progress UI once.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (ijk_video_view == null) {
                return;
            }
            int position = ijk_video_view.getCurrentPosition();
            int duration = ijk_video_view.getDuration();

            // A positive duration is treated as the sign that the media has loaded, so the loading
            // indicators are hidden here. For example, at 65000 of 180000 the bar's max becomes
            // 180000 and its progress becomes 65000.
            if (duration > 0) {
                ProgressUtil.dismissProgressDialog();
                loading_layout.setVisibility(View.GONE);

                audio_bar.setMax(duration);
                audio_bar.setProgress(position);
                audio_play_time.setText(PlayerUtil.getDisplayTime(position) + "/" + PlayerUtil.getDisplayTime(ijk_video_view.getDuration()));

                audio_bar.setSecondaryProgress(ijk_video_view.getBufferPercentage());

            }
        }
    };



    private void initListener() {
        img_back.setOnClickListener(this);
        play_btn.setOnClickListener(this);
        play_speed.setOnClickListener(this);
        audio_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the label, and a drag shows just the dragged position
                // without the duration. Timer ticks restore the full "position/duration" text.
                if (fromUser) {
                    audio_play_time.setText(PlayerUtil.getDisplayTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the finger is released. The bar's max is the duration, so its
                // progress is in the same unit that seekTo takes.
                ijk_video_view.seekTo(seekBar.getProgress());
            }
        });
    }


    public void play() {
        ijk_video_view.setVisibility(View.VISIBLE);
        ijk_video_view.start();
        play_btn.setImageResource(R.drawable.v3_3_pause);
    }

    public void pause() {
        ijk_video_view.pause();
        play_btn.setImageResource(R.drawable.v3_3_play);
    }

    /**
     * After this the view is null, and the timer task and handler return early instead of reading
     * from it.
     */
    public void stop() {
        if (ijk_video_view != null) {
            ijk_video_view.stopPlayback();
            ijk_video_view.releaseWithoutStop();
            ijk_video_view = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                dispose();
                break;
            case R.id.play_btn:
                if (ijk_video_view.isPlaying()){
                    pause();
                }else{
                    play();
                }
                break;
            case R.id.play_speed:
                // The label shows the speed the next tap will pick, not the current rate. From 1.0
                // the rate becomes 1.25 and the text 1.5X; 1.25 becomes 1.5 with 2.0X; 1.5 becomes
                // 2.0 with 1.0X; 2.0 becomes 1.0 with 1.25X.
                if(video_speed == 1.0f){
                    video_speed += 0.25f;
                    play_speed.setText(video_speed + 0.25f + "X");
                }else if(video_speed == 1.25f){
                    video_speed += 0.25f;
                    play_speed.setText(video_speed + 0.5f + "X");
                }else if(video_speed == 1.5f){
                    video_speed += 0.5f;
                    play_speed.setText(video_speed - 1.0f + "X");
                }else if(video_speed == 2.0f){
                    video_speed -= 1.0f;
                    play_speed.setText(video_speed + 0.25f + "X");
                }
                // Applied after every tap, even when no branch matched and the rate is unchanged.
                ijk_video_view.setMediaPlaySpeed(video_speed);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Renames the file back only when both paths are non-empty.
        if(!StringUtils.isEmpty(oldPath) && !StringUtils.isEmpty(newPath)){
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            newFile.renameTo(oldFile);    // 将新路径文件重命名回原来文件路径
        }
        // Cancelling the timer and dropping queued messages keeps any progress update from
        // reaching the destroyed activity.
        mTimer.cancel();
        handleProgress.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stops the player first, then removes the activity from AppManager and finishes it.
     */
    private void dispose() {
        stop();
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key goes through dispose, the same as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispose();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
