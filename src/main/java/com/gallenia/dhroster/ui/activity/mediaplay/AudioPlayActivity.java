/*
 * Shows and controls playback of one entry from the shared audio list, leaving the actual playing
 * to MediaPlayService, which it both starts and binds with a copy of its launching intent. The
 * screen is driven by broadcasts: each "play.music" broadcast delivers the now-playing AudioBean,
 * which becomes audioItem and refreshes the title, author, avatar, like icon and download button,
 * while download-complete broadcasts update the download button. A main-thread Handler reposts
 * UPDATE_TIME every 500 ms to poll the binder for position and duration, and pausing or onDestroy
 * stops that loop. Like, unlike and share requests go through the HTTP APIs and write results back
 * into audioItem, the service's current bean and the shared list.
 */
package com.gallenia.dhroster.ui.activity.mediaplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.DownloadFileBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.service.DownloadFileService;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.mediaplay.view.AudioListPopupWindow;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.StringRule;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

/**
 * 音频播放界面
 */

public class AudioPlayActivity extends RosterAbscractActivity {

    private ImageView audio_player_iv_pause, audio_player_wave;
    private TextView audio_player_tv_title, audio_player_tv_info, audio_player_tv_arties, audio_tv_title, audio_player_tv_from;
    private TextView audio_player_tv_current_position, audio_player_tv_total_position, detail_tv, like_tv, comment_tv;
    private SeekBar audio_player_sk_position;
    private ImageButton audio_player_iv_pre, audio_player_iv_next;
    /**
     * Binder of MediaPlayService, assigned only in MyServiceConnection.onServiceConnected; it
     * stays null until the asynchronous bind completes, which the receiver checks before using it.
     */
    private MediaPlayService.MyBinder mBinder;
    private MyServiceConnection conn;
    private MyReceiver mReceiver;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    /**
     * What code for the refresh message: handleMessage routes it to updateSkTime, and
     * removeMessages uses it to stop the polling loop.
     */
    private static final int UPDATE_TIME = 0;

    private TextView audio_list_tv;
    private ImageView play_back;
    private ImageButton share_ib;
    private TextView tv_download;
    private LinearLayout main_layout;

    /**
     * Created while the activity is built on the main thread, so it handles messages there and
     * updateSkTime can touch views directly; it forms a loop because updateSkTime posts the next
     * UPDATE_TIME itself.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    updateSkTime();
                    break;
            }
        }

    };
    /**
     * Kept so the anonymous HTTP callbacks can pass this activity as a Context without qualifying
     * AudioPlayActivity.this.
     */
    private Activity activity;
    /**
     * The item currently playing, as last delivered by a play.music broadcast; it is null until
     * the first such broadcast, and the detail, comment, like, download, source and share actions
     * all read it.
     */
    private AudioBean audioItem;

    /**
     * onCreateNoTitle from the base class takes the place of super.onCreate here, hence the lint
     * suppression. Views must be found before listeners attach and before getCurrentAudioItem sets
     * tv_download, and the service is started last so broadcasts sent once playback starts reach
     * an already registered receiver.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        activity = this;
        // Registered with AppManager so that dispose can remove it again.
        AppManager.getAppManager().addActivity(this);
        initializeView();
        initializeListener();
        getCurrentAudioItem();
        initializeData();
    }

    /**
     * Copies the launching intent so its extras, including "position", reach MediaPlayService. The
     * service is both started and bound: binding yields the MyBinder, and starting keeps the
     * service running after unbindService in onDestroy.
     */
    protected void initializeData() {
        Intent sIntent = new Intent(getIntent());
        sIntent.setClass(this, MediaPlayService.class);
        startService(sIntent);

        conn = new MyServiceConnection();
        bindService(sIntent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * The shared list, the index from the intent and the entry at that index; they are used only
     * to set the initial state of the download button.
     */
    ArrayList<AudioBean> audioBeans;
    AudioBean willPlayAudioBean;
    int position = 0;
    private void getCurrentAudioItem() {

        audioBeans = RosterData.playAudioList;
        position = getIntent().getIntExtra("position", -1);
        // The intent must carry a "position" that lies within RosterData.playAudioList, since the
        // -1 default has no entry.
        willPlayAudioBean = audioBeans.get(position);

        //是否下载
        ConcurrentHashMap<String, DownloadFileBean> localBeanMap = PreferenceUtil.loadLocalVideoMap();
        //是否正在下载
        boolean isDownload = false;

        // An item counts as downloading when a queued entry of type "audio" wraps an AudioBean
        // with the same audio_id; the loop stops at the first match.
        if (DownloadFileService.prepareDownList.size() > 0){

            for (DownloadFileBean fileBean : DownloadFileService.prepareDownList){
                if (fileBean.getFile_type().equals("audio")){
                    AudioBean audioBean = (AudioBean)fileBean.getFile_bean();
                    if (audioBean.getAudio_id().equals(willPlayAudioBean.getAudio_id())){
                        isDownload = true;
                        break;
                    }
                }
            }
        }

        // The stored map wins over the queue, so an item both stored and queued shows as
        // downloaded; otherwise a queued item gives a disabled 下载中 and anything else an enabled
        // 下载.
        if (localBeanMap.containsKey(willPlayAudioBean.getAudio_id())) {

            Drawable download_complete = getResources().getDrawable(R.drawable.v26_download);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds as
            // already set on the drawable, so they are set to its minimum size first.
            download_complete.setBounds(0, 0, download_complete.getMinimumWidth(), download_complete.getMinimumHeight());
            tv_download.setText("已下载");
            tv_download.setCompoundDrawables(null, download_complete, null, null);
            tv_download.setEnabled(false);

        } else if (isDownload){
            Drawable download_img = getResources().getDrawable(R.drawable.v26_un_download);
            download_img.setBounds(0, 0, download_img.getMinimumWidth(), download_img.getMinimumHeight());
            tv_download.setText("下载中");
            tv_download.setCompoundDrawables(null, download_img, null, null);
            tv_download.setEnabled(false);
        } else {
            Drawable download_img = getResources().getDrawable(R.drawable.v26_un_download);
            download_img.setBounds(0, 0, download_img.getMinimumWidth(), download_img.getMinimumHeight());
            tv_download.setText("下载");
            tv_download.setCompoundDrawables(null, download_img, null, null);
            tv_download.setEnabled(true);
        }
    }

    /**
     * Registers for the play-now and download broadcasts and routes every button except back and
     * share to onClick below.
     */
    protected void initializeListener() {
        mReceiver = new MyReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.gallenia.dhroster.play.music");
        mFilter.addAction("com.gallenia.dhroster.DownloadFileService.Complete");
        mFilter.addAction("com.gallenia.dhroster.DownloadFileService.Ing");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mReceiver, mFilter);
        //点击暂停按钮
        audio_player_iv_pause.setOnClickListener(AudioPlayActivity.this);
        //上一首、下一歌
        audio_player_iv_pre.setOnClickListener(AudioPlayActivity.this);
        audio_player_iv_next.setOnClickListener(AudioPlayActivity.this);
        //详情
        detail_tv.setOnClickListener(this);
        like_tv.setOnClickListener(this);
        //评论
        comment_tv.setOnClickListener(this);
        audio_list_tv.setOnClickListener(this);
        audio_player_tv_from.setOnClickListener(this);

        onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only user drags seek: updateSkTime's own setProgress calls arrive with fromUser
                // false, so the 500 ms refresh does not feed back into seekTo. Progress shares
                // units with getCurrentPosition because the max is set from getDuration.
                if (fromUser){
                    mBinder.seekTo(progress);
                }
            }
        };
        audio_player_sk_position.setOnSeekBarChangeListener(onSeekBarChangeListener);

        //返回
        play_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        //下载
        tv_download.setOnClickListener(this);

        //分享
        share_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAudioShareInfo();
            }
        });
    }

    /**
     * Removes this activity from AppManager and finishes it; the back button and onDestroy both
     * call it.
     */
    public void dispose (){
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    /**
     * Syncs the play/pause image with the service: while playing it shows the pause image and
     * schedules a refresh in 500 ms, otherwise it shows the play image and drops pending
     * refreshes, which ends the updateSkTime loop.
     */
    public void pauseOrStartPicture(){
        if (mBinder.isPlaying()) {
            audio_player_iv_pause.setImageResource(R.drawable.audio_pause_selector);
            handler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
        } else {
            audio_player_iv_pause.setImageResource(R.drawable.audio_play_selector);
            handler.removeMessages(UPDATE_TIME);
        }
    }

    /**
     * Receives the now-playing item and download results; registered without a handler, it runs on
     * the main thread and updates views directly.
     */
    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Loaded for every broadcast, though only the Complete branch reads it.
            ConcurrentHashMap<String, DownloadFileBean> localBeanMap = PreferenceUtil.loadLocalVideoMap();

            if (intent.getAction().equals("com.gallenia.dhroster.play.music")) {
                audioItem = (AudioBean) intent.getSerializableExtra("audioItem");
                // Index is zero-based: index 2 in a five-item list reads 正在播放3/5.
                audio_player_tv_title.setText("正在播放"+(audioItem.getIndex()+1)+"/"+RosterData.playAudioList.size());
                audio_tv_title.setText(audioItem.getAudio_title());
                audio_player_tv_arties.setText(audioItem.getAudio_author());
                audio_player_tv_info.setText(audioItem.getAudio_author_info());
                audio_player_tv_from.setText("来自：#"+audioItem.getFrom()+"#");
                // Re-evaluates the download button for the new item, since the state set in
                // getCurrentAudioItem refers to the item the screen was opened with.
                changeDownStatus();

                //听说者头像
                RosterApplication.getContext().displayImage(audioItem.getAudio_author_avatar(), audio_player_wave, 1001);

                //是否点赞
                Drawable topDrawable;
                // 0 means not liked; any other value shows the liked icon, matching the toggle in
                // onClick.
                if(audioItem.getAudio_is_zan() == 0){
                    topDrawable = getResources().getDrawable(R.drawable.v26_un_like);
                }else{
                    topDrawable = getResources().getDrawable(R.drawable.v26_like);
                }
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                like_tv.setCompoundDrawables(null,topDrawable,null,null);

                // The broadcast can arrive before onServiceConnected, so the binder-backed play
                // button and time display are refreshed only once mBinder exists.
                if (mBinder != null) {
                    pauseOrStartPicture();
                    updateSkTime();
                }

            } else if (intent.getAction().equals("com.gallenia.dhroster.DownloadFileService.Complete")){
                //判断是否跟当前一样
                if (localBeanMap.containsKey(audioItem.getAudio_id())){
                    // Reached for any completed download once the current item's audio_id is in
                    // the stored map; completions of other items leave the button unchanged.
                    Drawable download_complete = getResources().getDrawable(R.drawable.v26_download);
                    download_complete.setBounds(0, 0, download_complete.getMinimumWidth(), download_complete.getMinimumHeight());
                    tv_download.setText("已下载");
                    tv_download.setCompoundDrawables(null, download_complete, null, null);
                    tv_download.setEnabled(false);
                }
            }
        }

    }

    /**
     * Keeps the binder handed back by the bind in initializeData; this is the only place mBinder
     * is assigned.
     */
    class MyServiceConnection implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service running in this process and returning its MyBinder
            // object directly.
            mBinder = (MediaPlayService.MyBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("＝＝jdoe＝＝");
        }

    }

    /**
     * Single click dispatch for the views registered in initializeListener; most branches read
     * audioItem or mBinder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_player_iv_pre:
                mBinder.mPre();
                break;
            case R.id.audio_player_iv_pause:
                pauseOrStart();
                break;
            case R.id.audio_player_iv_next:
                mBinder.mNext();
                break;
            case R.id.audio_list_tv:
                AudioListPopupWindow audioListPopupWindow = new AudioListPopupWindow(this, mBinder);
                audioListPopupWindow.showAtLocation(audio_list_tv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.detail_tv: //问题详情
                //跳到问题详情界面
                Bundle askBundle = new Bundle();
                // Opens the question detail for the item's sid; the comment branch below opens the
                // same screen with to_comment set.
                askBundle.putString("sid", audioItem.getSid());
                DHRosterUIUtils.startActivity(activity, QueAnsDetailActivity.class, askBundle);
                break;
            case R.id.tv_download: //点击下载
                // The button is disabled and shows 等待中 at once, before the service queues the
                // file; changeDownStatus or a Complete broadcast later replaces this text.
                tv_download.setEnabled(false);
                tv_download.setText("等待中");
                DownloadFileBean downloadFileBean = new DownloadFileBean();
                // "audio" is the type getCurrentAudioItem and changeDownStatus test when scanning
                // the queue, and they cast the file bean to AudioBean, so both must hold.
                downloadFileBean.setFile_type("audio");
                downloadFileBean.setFile_bean(audioItem);
                DownloadFileService.downLoadCustomFile(this, downloadFileBean);
                break;
            case R.id.like_tv:
                // Toggles against the current flag: 0 sends a like, anything else cancels it.
                if (audioItem.getAudio_is_zan() == 0){ //点赞
                    makeAskSupport(audioItem.getSid());
                }else{//取消点赞
                    cancelAskSupport(audioItem.getSid());
                }
                break;
            case R.id.comment_tv: //评论
                //跳到问题详情界面
                Bundle askBundle1 = new Bundle();
                askBundle1.putString("sid", audioItem.getSid());
                askBundle1.putBoolean("to_comment", true);
                DHRosterUIUtils.startActivity(activity, QueAnsDetailActivity.class, askBundle1);
                break;
            case  R.id.audio_player_tv_from: //上课
                Bundle bundle = new Bundle();
                // Opens the lesson detail for the item's classroom_id.
                bundle.putString("room_id",audioItem.getClassroom_id());
                DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Toggles playback in the service, then reads isPlaying back so the image and the refresh loop
     * follow the actual state.
     */
    private void pauseOrStart(){
        mBinder.pauseOrStart();
        pauseOrStartPicture();
    }

    /**
     * 初始化view
     */
    protected void initializeView() {
        audio_list_tv = (TextView) findViewById(R.id.audio_list_tv);
        audio_player_tv_title = (TextView) findViewById(R.id.audio_player_tv_title);
        audio_player_tv_info = (TextView) findViewById(R.id.audio_player_tv_info);
        //来自
        audio_player_tv_from = (TextView) findViewById(R.id.audio_player_tv_from);
        //详情
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        like_tv = (TextView) findViewById(R.id.like_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        audio_player_tv_arties = (TextView) findViewById(R.id.audio_player_tv_arties);
        audio_tv_title = (TextView) findViewById(R.id.audio_tv_title);
        audio_player_tv_current_position = (TextView) findViewById(R.id.audio_player_tv_current_position);
        audio_player_tv_total_position = (TextView) findViewById(R.id.audio_player_tv_total_position);
        audio_player_iv_pause = (ImageView) findViewById(R.id.audio_player_iv_pause);
        //听说者头像
        audio_player_wave = (ImageView) findViewById(R.id.audio_player_wave);
        audio_player_iv_pre = (ImageButton) findViewById(R.id.audio_player_iv_pre);
        audio_player_iv_next = (ImageButton) findViewById(R.id.audio_player_iv_next);
        audio_player_sk_position = (SeekBar) findViewById(R.id.audio_player_sk_position);
        play_back = (ImageView) findViewById(R.id.play_back);
        tv_download = (TextView) findViewById(R.id.tv_download);
        share_ib = (ImageButton) findViewById(R.id.share_ib);
        // Used only as the anchor for the share popup.
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
    }

    /**
     * 点赞
     *
     * @param sid
     */
    private void makeAskSupport(String sid) {
        // The liked icon is shown before the request returns; the stored flags change only when
        // the server answers with code 0.
        Drawable topDrawable = getResources().getDrawable(R.drawable.v26_like);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        like_tv.setCompoundDrawables(null,topDrawable,null,null);
        ChatApi.makeAskSupport(sid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                ProgressUtil.dismissProgressDialog();

                String result = new String(arg2);
                LogFactory.createLog("RosterAbscractActivity").d("getQuesAnsList result:" + result);
                // A missing or non-Integer code makes the cast or unboxing below throw, and the
                // catch routes that to onFailure.
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String)map.get("msg");
                    // On success the flag is set on audioItem, on the service's current bean and
                    // on the list entry at that bean's index, so all three agree on the liked
                    // state.
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        audioItem.setAudio_is_zan(1);
                        MediaPlayService.currentPlayAudioBean.setAudio_is_zan(1);
                        int position = MediaPlayService.currentPlayAudioBean.getIndex();
                        RosterData.playAudioList.get(position).setAudio_is_zan(1);
                    }else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Calls this handler's own onFailure so parse errors get the same logging and
                    // dialog dismissal as network failures.
                    this.onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param sid
     */
    private void cancelAskSupport(String sid) {
        // Mirror of makeAskSupport: shows the unliked icon at once and clears the flag in the same
        // three places on code 0.
        Drawable topDrawable = getResources().getDrawable(R.drawable.v26_un_like);
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        like_tv.setCompoundDrawables(null,topDrawable,null,null);
        ChatApi.cancelAskSupport(sid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                ProgressUtil.dismissProgressDialog();

                String result = new String(arg2);
                LogFactory.createLog("RosterAbscractActivity").d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCancelAskSupport(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String)map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");
                        audioItem.setAudio_is_zan(0);
                        MediaPlayService.currentPlayAudioBean.setAudio_is_zan(0);
                        int position = MediaPlayService.currentPlayAudioBean.getIndex();
                        RosterData.playAudioList.get(position).setAudio_is_zan(0);
                    }else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    this.onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * 获取分享信息
     */
    private void getAudioShareInfo (){
        // Requests share title, description, link and picture for this item by sid and audio_id;
        // nothing is shown unless the reply's code is 0.
        UserApi.getAudioShareInfo(audioItem.getSid(), audioItem.getAudio_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(arg2);
                LogFactory.createLog("RosterAbscractActivity").d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseAudioShareInfo(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String)map.get("msg");
                    if (code == 0) {
                        String share_title = (String)map.get("share_title");
                        String share_desc = (String)map.get("share_desc");
                        String shareurl = (String)map.get("shareurl");
                        String share_pic = (String)map.get("share_pic");

                        // The bundle carries the item's sid as id and type_id 2, and the popup
                        // gets 4 as its last argument; both numbers are passed through unchanged.
                        Bundle questionBundle = new Bundle();
                        questionBundle.putString("id",audioItem.getSid());
                        questionBundle.putInt("type_id", 2);
                        SharePopupWindow spw = new SharePopupWindow(activity, share_title, share_desc, shareurl, share_pic
                                , questionBundle, 4);
                        spw.showAtLocation(main_layout, Gravity.BOTTOM , 0, 0);

                    }else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    this.onFailure(arg0, arg1, arg2, e);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                arg3.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Reads position and duration from the binder, writes both as text via StringRule.rule, moves
     * the seek bar and reposts UPDATE_TIME so it runs again in 500 ms. Only removeMessages in
     * pauseOrStartPicture or removeCallbacksAndMessages in onDestroy end this cycle.
     */
    private void updateSkTime() {
        int currentPosition = mBinder.getCurrentPosition();
        String rCurrent = StringRule.rule(currentPosition);
        int duration = mBinder.getDuration();
        String rDuration = StringRule.rule(duration);
        audio_player_tv_current_position.setText(rCurrent);
        audio_player_tv_total_position.setText(rDuration);
        audio_player_sk_position.setProgress(currentPosition);
        audio_player_sk_position.setMax(duration);
        handler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
    }

    private void changeDownStatus (){

        // This rebuilds the button from stored downloads and, like getCurrentAudioItem, from the
        // pending download queue.
        ConcurrentHashMap<String, DownloadFileBean> localBeanMap = PreferenceUtil.loadLocalVideoMap();
        boolean isDownload = false;
        // Unlike the scan in getCurrentAudioItem this loop does not break, so it checks every
        // queued entry; the resulting flag is the same.
        for (DownloadFileBean fileBean : DownloadFileService.prepareDownList){
            if (fileBean.getFile_type().equals("audio") && ((AudioBean) fileBean.getFile_bean()).getAudio_id().equals(audioItem.getAudio_id())){
                isDownload = true;
            }
        }

        // Stored downloads take precedence; otherwise the queued flag picks between a disabled 下载中
        // and an enabled 下载, with the same not-downloaded icon for both.
        if (localBeanMap.containsKey(audioItem.getAudio_id())){
            Drawable download_complete = getResources().getDrawable(R.drawable.v26_download);
            download_complete.setBounds(0, 0, download_complete.getMinimumWidth(), download_complete.getMinimumHeight());
            tv_download.setText("已下载");
            tv_download.setCompoundDrawables(null, download_complete, null, null);
            tv_download.setEnabled(false);
        }else{
            Drawable un_download = getResources().getDrawable(R.drawable.v26_un_download);
            un_download.setBounds(0, 0, un_download.getMinimumWidth(), un_download.getMinimumHeight());
            tv_download.setText(isDownload ? "下载中" : "下载");
            tv_download.setEnabled(!isDownload);
            tv_download.setCompoundDrawables(null, un_download, null, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_player;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first so no broadcast reaches views after this point, pending
        // refreshes are dropped so updateSkTime no longer runs, and then the binding is released;
        // the service keeps running because it was also started.
        unregisterReceiver(mReceiver);
        handler.removeCallbacksAndMessages(null);
        unbindService(conn);
        if (mBinder != null) {
            // isSync on the binder is cleared only if a connection was ever made.
            mBinder.isSync = false;
        }
        dispose();
        super.onDestroy();
    }

}
