/*
 * Plays back a recorded class in an IjkVideoView and shows four tabbed fragments under it, plus
 * booking and paid-subscription prompts chosen by the studio status string. onCreate reads the
 * launch extras, then wires the player, seek bar and clicks, then builds the tab pager, then fills
 * the status overlay; each step reads fields the one before sets. A one-second Timer posts to
 * handleProgress, which copies position, duration and buffering into the seek bar on the main
 * thread, while tab changes travel as messages to ActivityHandler. Playback positions are stored
 * per URL through PreferenceUtil when the URL is replaced or the screen closes, and restored when
 * that URL loads again. Full screen works by moving video_header between header_layout and
 * all_screen_layout.
 */
package com.gallenia.dhroster.qav.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;
import com.gallenia.dhroster.qav.bean.BackLiveBean;
import com.gallenia.dhroster.qav.view.PPTListPopupWindow;
import com.gallenia.dhroster.service.MediaPlayService;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.player.PlayerUtil;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 回放主页面
 *
 */
public class RePlayActivity3_3 extends RosterAbscractActivity {
    @InjectView(R.id.ijk_video_view)
    IjkVideoView ijk_video_view;
    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.video_bg)
    ImageView video_bg;
    @InjectView(R.id.play_btn)
    ImageButton play_btn;
    @InjectView(R.id.audio_bar)
    SeekBar audio_bar;
    @InjectView(R.id.audio_play_time)
    TextView audio_play_time;
    @InjectView(R.id.play_speed)
    TextView play_speed;
    @InjectView(R.id.all_screen_layout)
    LinearLayout all_screen_layout;
    @InjectView(R.id.video_header)
    FrameLayout video_header;
    @InjectView(R.id.header_layout)
    LinearLayout header_layout;
    @InjectView(R.id.all_screen_img)
    ImageView all_screen_img;

    // 设置view_page一系列
    @InjectView(R.id.view_page)
    ViewPager view_page;
    @InjectView(R.id.rb_abstract)
    RadioButton rb_abstract;
    @InjectView(R.id.rb_question)
    RadioButton rb_question;
    @InjectView(R.id.rb_catalog)
    RadioButton rb_catalog;
    @InjectView(R.id.rb_note)
    RadioButton rb_note;

    @InjectView(R.id.share_img)
    ImageView share_img;
    @InjectView(R.id.audio_img)
    ImageView audio_img;
    @InjectView(R.id.ppt_img)
    ImageView ppt_img;
    @InjectView(R.id.img_paly_big)
    ImageView img_paly_big;
    @InjectView(R.id.horizontal_msg_items)
    ListView horizontal_msg_items;

    /**
     * The same object as this, kept for the anonymous listeners and helper calls that need an
     * Activity.
     */
    private Activity activity;
    private AdapterViewPager adapter_Home;
    /**
     * Set by ActivityHandler to the fragment of the tab it has just selected.
     */
    private Fragment currentFragment;
    private UserBean hostUser;
    /**
     * Message codes for ActivityHandler, one per tab. getRadioStatus maps pager indexes 0 to 3
     * onto 16, 18, 17 and 19, so the numbers do not follow tab order.
     */
    private static final int SELECTED_ABSTRACT = 16; // 回放查看简介
    private static final int SELECTED_CATALOG = 18; // 回放查看目录
    private static final int SELECTED_NOTE = 19; // 回放查看笔记

    private static final int SELECTED_QUESTION = 17; // 回放查看问答

    private ArrayList<BackLiveBean> backLiveBeanList;
    /**
     * Values for roomType, which initData chooses from the boolean video_live extra.
     */
    private final int AUDIO_TYPE = 0; // 音频回放
    private final int VIDEO_TYPE = 1; // 课堂回放
    /**
     * Current playback rate. The play_speed button steps it 1.0, 1.25, 1.5, 2.0 and back to 1.0.
     */
    private float video_speed = 1.0f; // 视频播放的速度
    private String room_online = "100"; // 在线人数
    private String studio_desc = "";    // 系列课程描述
    private String studio_cover = ""; // 课堂的背景图连接地址
    private String groupId = "";
    private String liveId = "";
    private int roomNum = 10000;
    private String classroom_id = "";
    private String titleStr = "";
    private String room_user_id = "";
    private ArrayList<UserBean> userMembList = null;
    @SuppressLint("HandlerLeak")
    private ActivityHandler handler;
    private int roomType = 0;
    private String listenMember;

    private String share_title = "";
    private String share_url = "";
    private String share_desc = "";
    private String share_icon = "";
    /**
     * Guards initHome so the tabs are added to the adapter only once.
     */
    private boolean isHomeInit = false;
    /**
     * True while video_header sits in all_screen_layout. The back button, the back key and hideBtn
     * branch on it.
     */
    private boolean isAllScreen = false; // 全屏标识
    /**
     * When true, the video surface is hidden and video_bg shows in its place while the same stream
     * keeps playing. The prepared, play, pause and replace paths all reapply this choice.
     */
    private boolean isAudio = false; // 音频标识
    /**
     * Matters only in full screen: true while a tap on the video has hidden the controls.
     */
    private boolean isHideBtn = false;

    /**
     * URL currently loaded into the player. Its seek bar progress is what gets stored in the
     * play-record map when the URL is switched or the screen closes. It stays empty until
     * replaceVideoUrl first runs.
     */
    private String video_url = "";
    /**
     * Last tab index that setSelected accepted, starting at 1 (catalog). Paid statuses fall back
     * to it when the note tab is refused.
     */
    private int old_choose = 1;
    /**
     * Created with the activity. initView schedules mTimerTask on it, and onDestroy cancels it.
     */
    private Timer mTimer = new Timer();
    private String play_url = "https://video-play.example/vod/201707/5C65b2mpGW.mp4";
    /**
     * Passes the group id and a list of history maps to the launched activity as extras, through
     * DHRosterUIUtils.
     */
    public static void startRePlayActivity(Activity activity, String groupId, ArrayList<HashMap<String, Object>> live_history_list) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", groupId);
        bundle.putSerializable("live_history_list", live_history_list);
        DHRosterUIUtils.startActivity(activity, RePlayActivity.class, bundle);
    }

    /**
     * Wraps one live id and play URL into a one-entry history list under the keys live_id and url.
     * It then launches with the same two extras as the overload above.
     */
    public static void startRePlayActivity(Activity activity, String groupId, String liveId, String live_play_url) {
        ArrayList<HashMap<String, Object>> temp_live_history_list = new ArrayList<>();
        HashMap<String, Object> history_map = new HashMap<>();
        history_map.put("live_id", liveId);
        history_map.put("url", live_play_url);
        temp_live_history_list.add(history_map);

        Bundle bundle = new Bundle();
        bundle.putString("groupid", groupId);
        bundle.putSerializable("live_history_list", temp_live_history_list);
        DHRosterUIUtils.startActivity(activity, RePlayActivity.class, bundle);
    }

    /**
     * Switches the player to url. Any audio that MediaPlayService reports as playing is stopped
     * first, so the two streams do not sound together. The loading overlay shown here stays up
     * until handleProgress sees a positive duration.
     */
    public void replaceVideoUrl(String url) {
        if(MediaPlayService.currentAudioIsPlaying) {
            MediaPlayService.sendStopBroadcast(activity);
        }
        loading_layout.setVisibility(View.VISIBLE);
        ijk_video_view.stopPlayback();
        ijk_video_view.releaseWithoutStop();
        ijk_video_view.setVideoPath(url);
        ijk_video_view.start();
        img_paly_big.setVisibility(View.GONE);
        audio_img.setVisibility(View.VISIBLE);
        replay_audio_layout.setVisibility(View.VISIBLE);
        if(isAudio) {// 音频
            ijk_video_view.setVisibility(View.GONE);
            video_bg.setVisibility(View.VISIBLE);
        } else {
            ijk_video_view.setVisibility(View.VISIBLE);
            video_bg.setVisibility(View.GONE);
        }

        // The outgoing URL's seek bar progress is saved before url is adopted, and url's own saved
        // position is restored if there is one. Example: leaving A at progress 30000 for B,
        // recorded at 12000, stores A=30000 and seeks to 12000. The very first call has no
        // outgoing URL, so nothing is stored.
        ConcurrentHashMap<String,Integer> map = PreferenceUtil.loadVideoPlayRecordMap();
        if(!TextUtils.isEmpty(video_url)) {
            map.put(video_url,audio_bar.getProgress());
            PreferenceUtil.savaVidoePlayRecordMap(map);
            video_url = url;
        } else {
            video_url = url;
        }

        // The lookup runs after the save above, so reloading the same URL seeks back to the
        // progress it has just recorded.
        if(map.containsKey(url)) {
            ijk_video_view.seekTo(map.get(url));
            audio_bar.setProgress(map.get(url));
        }
    }
    /**
     * Read from the create_live extra. When it is false, the status overlay offers viewer buttons
     * for statuses 3 and 6.
     */
    private boolean isLiveCreater = true;
    private int is_dialogue = 0;
    private String price = "";
    private String price_tip = "";
    /**
     * Set only when a status 5 viewer taps to subscribe; generateOrder forwards it to the payment
     * screen.
     */
    private boolean is_need_yuyue = false;
    /**
     * Built on demand in the replay_live_tv click for status 1, and dismissed by yuyueListener.
     */
    public Dialog yuyueDialog = null;
    /**
     * initData builds it and hides it at once, so the note-tab prompt in setSelected has a dialog
     * to show. The replay_live_tv click builds it again for statuses 5 and 6.
     */
    public Dialog buyLiveDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        // Registered with AppManager here; dispose removes it again through finishActivity.
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // These steps must keep their order. initView reads studio_status and studio_cover, which
        // initData sets. initHome's tab bundles read the extras too. initLiveStatusInfo hides
        // qav_center_live_layout, which initView looks up.
        initData();
        initView();
        initListener();
        initHome();
        initLiveStatusInfo();
    }

    private void initData() {

        // Without extras, every field keeps its default, and studio_status stays the empty string.
        // With extras, studio_status must be present, because initView, initLiveStatusInfo and
        // setSelected call equals on it.
        if (DHRosterUIUtils.hasBundle(activity)) {
            groupId = getIntent().getExtras().getString("groupid");
            roomNum = getIntent().getExtras().getInt("roomnum");
            room_user_id = getIntent().getExtras().getString("room_user_id");
            titleStr = getIntent().getExtras().getString("room_title");
            listenMember = getIntent().getExtras().getString("listen_statistics");
            userMembList = (ArrayList<UserBean>) getIntent().getExtras().getSerializable("room_member");
            share_title = getIntent().getExtras().getString("share_title");
            share_url = getIntent().getExtras().getString("share_url");
            share_desc = getIntent().getExtras().getString("share_desc");
            share_icon = getIntent().getExtras().getString("share_icon");
            room_online = getIntent().getExtras().getString("room_online");
            boolean isVideo = getIntent().getExtras().getBoolean("video_live");
            studio_id = getIntent().getExtras().getString("studio_id");
            studio_status = getIntent().getExtras().getString("studio_status");
            studio_desc = getIntent().getExtras().getString("studio_desc");
            studio_cover = getIntent().getExtras().getString("studio_cover");
            // video_live true gives VIDEO_TYPE (1); otherwise, including when the key is absent,
            // AUDIO_TYPE (0).
            roomType = isVideo ? VIDEO_TYPE : AUDIO_TYPE;
            classroom_id = getIntent().getExtras().getString("classroom_id");
            backLiveBeanList = (ArrayList<BackLiveBean>) getIntent().getExtras().getSerializable("replay_list");
            studio_status = getIntent().getExtras().getString("studio_status");
            studio_operate_desc = getIntent().getExtras().getString("studio_operate_desc");
            isLiveCreater = getIntent().getExtras().getBoolean("create_live");
            ordered_nums = getIntent().getExtras().getString("ordered_nums");
            is_ordered = getIntent().getExtras().getString("is_appointment");
            price = getIntent().getExtras().getString("price");
            price_tip = getIntent().getExtras().getString("price_tip");
            is_dialogue = getIntent().getExtras().getInt("is_dialogue");

            // Built with the price text and hidden at once, so buyLiveDialog is non-null before
            // any tab prompt tries to show it.
            buyLiveDialog = DialogHelper.showBuyClassDialog(activity, "订阅价格" + price, price_tip, buyLiveListener);
            buyLiveDialog.dismiss();
        }
    }

    private LinearLayout loading_layout;
    private void initView() {

        // Once a stream is prepared, the button shows the pause icon, and isAudio decides whether
        // the surface or video_bg is visible.
        ijk_video_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                play_btn.setImageResource(R.drawable.v3_3_pause);
                if(isAudio){// 音频
                    ijk_video_view.setVisibility(View.GONE);
                    video_bg.setVisibility(View.VISIBLE);
                } else {
                    ijk_video_view.setVisibility(View.VISIBLE);
                    video_bg.setVisibility(View.GONE);
                }
            }
        });

        // On a player error, the controls drop to the paused state and the surface is hidden.
        ijk_video_view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                pause();
                ijk_video_view.setVisibility(View.GONE);
                return false;
            }
        });

        // Progress polling starts here, at once and then every 1000 ms, for the life of the
        // activity.
        mTimer.schedule(mTimerTask, 0, 1000);

        qav_center_live_layout = (RelativeLayout) findViewById(R.id.qav_center_live_layout);
        replay_audio_layout = (LinearLayout) findViewById(R.id.replay_audio_layout);
        loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

        // The control bar and the audio toggle stay hidden until replaceVideoUrl shows them.
        replay_audio_layout.setVisibility(View.INVISIBLE);
        audio_img.setVisibility(View.INVISIBLE);
        // 设置消息列表不可见
        horizontal_msg_items.setVisibility(View.GONE);
        // Status 6 shows the centered overlay over a bundled background and keeps the big play
        // button, audio toggle and control bar hidden. Every other status shows the big play
        // button, over the studio cover when one was passed.
        if (studio_status.equals("6")) { // 直播回看
            qav_center_live_layout.setVisibility(View.VISIBLE);
            video_bg.setImageResource(R.drawable.v3_3_video_bg);
            replay_audio_layout.setVisibility(View.GONE);

            img_paly_big.setVisibility(View.GONE);
            audio_img.setVisibility(View.GONE);
        } else { // 设置不可见
            qav_center_live_layout.setVisibility(View.GONE);
            img_paly_big.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(studio_cover)) {
                RosterApplication.getContext().displayImage(studio_cover, video_bg, 1005);
            }
        }

    }

    /**
     * The handler is created before setTab, because setTab ends with setSelected(1), whose worker
     * thread posts to it. isHomeInit makes the tab setup run once per activity.
     */
    public void initHome() {
        handler = new ActivityHandler();

        if (!isHomeInit) {

            adapter_Home = new AdapterViewPager(getSupportFragmentManager(), view_page);
            setTab();

            // With four tabs the limit is 3, so every tab's page stays loaded while the user
            // switches tabs.
            view_page.setOffscreenPageLimit(adapter_Home.getCount() - 1);
            initHomeViewPagerListener();
            adapter_Home.notifyDataSetChanged();
            isHomeInit = true;
        }
    }

    private String studio_id = "";
    private String studio_status = "";
    private String studio_operate_desc = "";
    /**
     * Looks up the overlay views and sets them from studio_status and isLiveCreater. generateOrder
     * calls it again after a code 10 reply, and each run only reapplies visibility, text and
     * listeners to the same views.
     */
    private void initLiveStatusInfo() {

        live_title_tv = (TextView) findViewById(R.id.live_title_tv);
        live_status_tv = (TextView) findViewById(R.id.live_status_tv);
        live_content_tv = (TextView) findViewById(R.id.live_content_tv);
        live_desc_tv = (TextView) findViewById(R.id.live_desc_tv);
        publish_live_tv = (TextView) findViewById(R.id.publish_live_tv);
        replay_live_tv = (TextView) findViewById(R.id.replay_live_tv);
        info_live_tv = (TextView) findViewById(R.id.info_live_tv);
        center_live_rl = (RelativeLayout) findViewById(R.id.center_live_rl);

        // The anonymous listeners set further down replace these three, so clicks on them never
        // reach onClick.
        publish_live_tv.setOnClickListener(this);
        replay_live_tv.setOnClickListener(this);
        info_live_tv.setOnClickListener(this);

        live_title_tv.setText(titleStr);
        //设置直播状态
        live_status_tv.setVisibility(View.GONE);

        // 设置文字内容
        if (TextUtils.isEmpty(studio_operate_desc)) {
            live_content_tv.setVisibility(View.GONE);
        } else {
            // The text is stored, but the view stays hidden in both branches.
            live_content_tv.setText(studio_operate_desc);
            live_content_tv.setVisibility(View.GONE); //不显示简短介绍
        }

        // 1: 直播预告
        if (studio_status.equals("1")) {
            live_status_tv.setText("直播预告");
            live_desc_tv.setVisibility(View.GONE);
        }
        else if (studio_status.equals("5")) {// 点播预告，可预约
            live_status_tv.setText("直播预告");
        }
        else if (studio_status.equals("4")) { // 语音直播,不做处理
        }
        else if (studio_status.equals("0")) {
            qav_center_live_layout.setVisibility(View.GONE);
        }
        else if(studio_status.equals("2")){
            qav_center_live_layout.setVisibility(View.GONE);
            live_status_tv.setText("直播回看");
        }
        else if (studio_status.equals("3")) { // 录播
            // For statuses 3 and 6, a viewer who did not create the class sees replay_live_tv
            // alone, and the creator keeps the default buttons.
            qav_center_live_layout.setVisibility(View.GONE);
            live_status_tv.setText("直播回看");
            live_desc_tv.setVisibility(View.GONE);
            if(!isLiveCreater) { // 不是创建者
                replay_live_tv.setVisibility(View.VISIBLE);
                info_live_tv.setVisibility(View.GONE);
                publish_live_tv.setVisibility(View.GONE);
            }
        }
        else if(studio_status.equals("6")) { // 付费直播回看

            // Status 6 turns replay_live_tv into a paid-viewing button for viewers; its click
            // opens buyLiveDialog.
            live_status_tv.setText("直播回看");
            live_desc_tv.setVisibility(View.GONE);
            live_status_tv.setVisibility(View.VISIBLE);
            if(!isLiveCreater) { // 不是创建者
                replay_live_tv.setVisibility(View.VISIBLE);
                replay_live_tv.setText("付费观看");
                replay_live_tv.setBackgroundResource(R.drawable.round_publish_live_bg);
                replay_live_tv.setTextColor(getResources().getColor(R.color.c_white1));

                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));

                publish_live_tv.setVisibility(View.GONE);
                live_status_tv.setVisibility(View.VISIBLE);
            }
        }
        // Raises the overlay above its sibling views, including the player area, in drawing order.
        qav_center_live_layout.bringToFront();

        info_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        publish_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Status 1 offers a booking dialog. Status 5 marks the order as needing a booking and
        // opens the buy dialog. Status 6 opens the buy dialog alone. Other statuses do nothing.
        replay_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studio_status.equals("1")) {
                    yuyueDialog = DialogHelper.showDialog(activity, "预约确认", "确认预约后,星火小秘书会在直播开始后向您发送短信提醒~ ~ ~", "确认预约", yuyueListener);
                    yuyueDialog.show();
                }

                else if (studio_status.equals("5")) {
                    is_need_yuyue = true; // 需要预约
                    buyLiveDialog = DialogHelper.showBuyClassDialog(activity, "订阅价格" + price, price_tip, buyLiveListener);
                    buyLiveDialog.show();
                } else if (studio_status.equals("6")) {
                    buyLiveDialog = DialogHelper.showBuyClassDialog(activity,"订阅价格"+price,price_tip,buyLiveListener);
                    buyLiveDialog.show();
                }

                else if (studio_status.equals("3")) {
                }
            }
        });
    }

    private String ordered_nums,is_ordered;

    /**
     * Routes the buttons and tabs to onClick, and wires the seek bar and touches on the video.
     */
    private void initListener() {
        img_back.setOnClickListener(this);
        play_btn.setOnClickListener(this);
        play_speed.setOnClickListener(this);
        all_screen_img.setOnClickListener(this);

        rb_abstract.setOnClickListener(this);
        rb_catalog.setOnClickListener(this);
        rb_note.setOnClickListener(this);
        rb_question.setOnClickListener(this);
        share_img.setOnClickListener(this);
        audio_img.setOnClickListener(this);
        ppt_img.setOnClickListener(this);

        audio_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; handleProgress writes the full
                // position/duration text on its own ticks.
                if (fromUser) {
                    audio_play_time.setText(PlayerUtil.getDisplayTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The player seeks only when the drag ends. While the bar is pressed the timer skips
            // its updates, so the thumb is not pulled back mid-drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 播放器滑动
                ijk_video_view.seekTo(seekBar.getProgress());
            }
        });

        // Every touch is consumed by returning true, and only the press itself toggles the
        // controls through hideBtn.
        ijk_video_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: //按下
                        hideBtn();
                        break;
                    default:// 其他情况
                        break;
                }
                return true;
            }
        });
    }

    /**
     * In full screen, each tap flips between showing and hiding the back button, audio toggle and
     * control bar, while share_img stays invisible either way. Outside full screen it forces
     * everything visible and clears isHideBtn.
     */
    private void hideBtn() {
        if (isAllScreen) { // 全屏状态
            if (isHideBtn) { //显示
                audio_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.INVISIBLE);
                img_back.setVisibility(View.VISIBLE);
                replay_audio_layout.setVisibility(View.VISIBLE);
                isHideBtn = false;
            } else { // 隐藏
                audio_img.setVisibility(View.INVISIBLE);
                share_img.setVisibility(View.INVISIBLE);
                img_back.setVisibility(View.INVISIBLE);
                replay_audio_layout.setVisibility(View.INVISIBLE);
                isHideBtn = true;
            }
        } else { // 非全屏状态
            img_back.setVisibility(View.VISIBLE);
            audio_img.setVisibility(View.VISIBLE);
            share_img.setVisibility(View.VISIBLE);
            replay_audio_layout.setVisibility(View.VISIBLE);
            isHideBtn = false;
        }

    }

    /**
     * Tab order here fixes the pager indexes used everywhere else: 0 abstract, 1 catalog, 2
     * question, 3 note. The final setSelected(1) opens on the catalog tab.
     */
    private void setTab() { // 添加view_page的fragment
        adapter_Home.addTab("", "abstract", ReplayIntroduceFragment.class, getBundle());// 回放简介
        adapter_Home.addTab("", "catalog", ReplayCatalogFragment.class, getBundle()); // 回放目录
        adapter_Home.addTab("", "question", AskListFragment.class, getBundle());
        adapter_Home.addTab("", "note", ReplayNoteFragment.class, getBundle());
        setSelected(1);
    }

    /**
     * Each tab gets its own Bundle carrying the same studio and room values. They are read at call
     * time, so this must run after initData.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("studio_id",studio_id);
        bundle.putString("studio_status",studio_status);
        bundle.putString("studio_desc",studio_desc);
        bundle.putString("room_user_id",room_user_id);
        bundle.putString("room_title",titleStr);
        bundle.putString("groupid",groupId);
        bundle.putString("classroom_id",classroom_id);
        bundle.putInt("is_dialogue", is_dialogue);
        return bundle;
    }

    /**
     * Swipes also go through setSelected, so the paid-status rule for the note tab applies to
     * swiping as well as to the radio buttons.
     */
    private void initHomeViewPagerListener() {
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                setSelected(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Indexes outside 0 to 3 return 0, which ActivityHandler ignores.
     */
    private int getRadioStatus(int selected) {
        int targetIndex = 0;
        switch (selected) {
            case 0:
                targetIndex = SELECTED_ABSTRACT;
                break;
            case 1:
                targetIndex = SELECTED_CATALOG;
                break;
            case 2:
                targetIndex = SELECTED_QUESTION;
                break;
            case 3:
                targetIndex = SELECTED_NOTE;
                break;
        }
        return targetIndex;
    }

    /**
     * Leaving full screen requests portrait, puts video_header back at index 0 of header_layout
     * and restores the controls. Entering requests landscape and moves video_header into
     * all_screen_layout with immersive system UI flags. Once stop has cleared the player, it does
     * nothing.
     */
    private void stateChange() {
        if (ijk_video_view != null) {
            if (isAllScreen) { // 切换到竖屏
                isAllScreen = false;
                audio_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                replay_audio_layout.setVisibility(View.VISIBLE);
                isHideBtn = false;
                ppt_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.VISIBLE);
                all_screen_img.setImageResource(R.drawable.v3_3_all_screen);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                all_screen_layout.setVisibility(View.GONE);
                // video_header must be detached before addView, because a view may have only one
                // parent. Clearing all_screen_layout detaches it from there, and the parent check
                // below covers any other parent.
                all_screen_layout.removeAllViews();
                ViewGroup last = (ViewGroup) video_header.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                header_layout.addView(video_header, 0);

                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                all_screen_layout.setSystemUiVisibility(mShowFlags);
            }
            else { // 全屏
                isAllScreen = true;
                ppt_img.setVisibility(View.INVISIBLE);
                share_img.setVisibility(View.INVISIBLE);
                img_back.setVisibility(View.INVISIBLE);
                all_screen_img.setImageResource(R.drawable.v3_3_quit_screen);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // removeAllViews empties the current parent, video_header included, so
                // video_header can be added to all_screen_layout. If it has no parent, the move
                // and the flags are skipped.
                ViewGroup viewGroup = (ViewGroup) video_header.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    all_screen_layout.addView(video_header);
                    all_screen_layout.setVisibility(View.VISIBLE);

                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;

                    all_screen_layout.setSystemUiVisibility(mHideFlags);
                }
            }
        }
    }

    /**
     * Makes the same layout moves as stateChange when the configuration reports a new orientation,
     * but requests no orientation itself. After stop has nulled the player, it only hides
     * all_screen_layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ijk_video_view != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                isAllScreen = false;
                audio_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                replay_audio_layout.setVisibility(View.VISIBLE);
                isHideBtn = false;
                ppt_img.setVisibility(View.VISIBLE);
                share_img.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.VISIBLE);
                all_screen_img.setImageResource(R.drawable.v3_3_all_screen);
                all_screen_layout.setVisibility(View.GONE);
                all_screen_layout.removeAllViews();
                ViewGroup last = (ViewGroup) video_header.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                header_layout.addView(video_header, 0);

                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                all_screen_layout.setSystemUiVisibility(mShowFlags);
            } else { // 横屏
                // isAllScreen is set only when video_header can be moved, so with no parent the
                // screen keeps its portrait state.
                ViewGroup viewGroup = (ViewGroup) video_header.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    isAllScreen = true;
                    ppt_img.setVisibility(View.INVISIBLE);
                    share_img.setVisibility(View.INVISIBLE);
                    img_back.setVisibility(View.INVISIBLE);
                    all_screen_img.setImageResource(R.drawable.v3_3_quit_screen);
                    all_screen_layout.addView(video_header);
                    all_screen_layout.setVisibility(View.VISIBLE);

                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    all_screen_layout.setSystemUiVisibility(mHideFlags);
                }
            }
        } else {
            all_screen_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Supplies the layout to the base class. It must hold every id the view injector binds and
     * every id looked up with findViewById.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.replay3_3_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first press leaves full screen; only outside full screen does it save progress
            // and close.
            case R.id.img_back:
                if (isAllScreen) {
                    stateChange();
                } else {
                    dispose();
                }
                break;
            case R.id.play_btn: // 控制播放按钮,暂停与播放
                if (ijk_video_view.isPlaying()) {
                    pause();
                } else {
                    play();
                }

                break;
            case R.id.play_speed:
                // All four speeds are multiples of 0.25, which binary floating point holds
                // exactly, so == picks each step reliably. video_speed cycles 1.0, 1.25, 1.5, 2.0
                // and back to 1.0, while each branch computes its displayed label separately.
                if (video_speed == 1.0f) {
                    video_speed += 0.25f;
                    play_speed.setText(video_speed + 0.25f + "X");
                } else if (video_speed == 1.25f) {
                    video_speed += 0.25f;
                    play_speed.setText(video_speed + 0.5f + "X");
                } else if (video_speed == 1.5f) {
                    video_speed += 0.5f;
                    play_speed.setText(video_speed - 1.0f + "X");
                } else if (video_speed == 2.0f) {
                    video_speed -= 1.0f;
                    play_speed.setText(video_speed + 0.25f + "X");
                }

                ijk_video_view.setMediaPlaySpeed(video_speed);
                break;

            case R.id.ppt_img: {
                PPTListPopupWindow pptListPopupWindow = new PPTListPopupWindow(activity, studio_id);
                pptListPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            }

            case R.id.all_screen_img:
                stateChange();
                break;

            case R.id.audio_img:

                // Changes only the icon and which of the surface and video_bg is visible. The
                // stream is untouched, so switching modes keeps playback going.
                if (isAudio) {
                    ijk_video_view.setVisibility(View.VISIBLE);
                    video_bg.setVisibility(View.GONE);
                    audio_img.setImageResource(R.drawable.v3_3_audio);
                    isAudio = false;
                } else {
                    ijk_video_view.setVisibility(View.GONE);
                    video_bg.setVisibility(View.VISIBLE);
                    audio_img.setImageResource(R.drawable.v3_3_video_icon);
                    isAudio = true;
                }
                break;
            case R.id.rb_abstract:
                setSelected(0);
                break;
            case R.id.rb_question:
                setSelected(2);

                break;
            case R.id.rb_catalog:
                setSelected(1);
                break;
            case R.id.rb_note:
                setSelected(3);
                break;
            case R.id.share_img: {
                SharePopupWindow spw = new SharePopupWindow(activity, share_title, share_desc, share_url, share_icon);
                spw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks ActivityHandler to show the given tab index. For statuses 4, 5 and 6, the note tab (3)
     * is refused: the pager goes back to old_choose, and a dialog offers buyLiveDialog. That
     * recursion ends, because in this branch old_choose is only ever set to indexes other than 3.
     */
    protected void setSelected(int selected) {
        final int targetIndex = getRadioStatus(selected);
        if (!(studio_status.equals("4") || studio_status.equals("5") || studio_status.equals("6"))) {
            old_choose = selected;
            // The message is posted from a short-lived thread, but the UI work still runs on the
            // main thread, where initHome created handler.
            new Thread(new Runnable() {
                public void run() {
                    Message msg = handler.obtainMessage();
                    msg.what = targetIndex;
                    msg.sendToTarget();
                }
            }).start();
        } else {
            if (selected == 3) {
                setSelected(old_choose);
                DialogHelper.showChooseDialogNoTitle(activity, "资料仅供付费用户查看，快去付费吧~", "付费观看", new View.OnClickListener() {
                    public void onClick(View v) {
                        buyLiveDialog.show();
                    }
                });
            } else {

                old_choose = selected;
                new Thread(new Runnable() {
                    public void run() {
                        Message msg = handler.obtainMessage();
                        msg.what = targetIndex;
                        msg.sendToTarget();
                    }
                }).start();

            }
        }
    }


    /**
     * Handles the tab message codes. It checks the matching radio button, colors it red and the
     * other three gray, moves the pager to that page and records its fragment.
     */
    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELECTED_ABSTRACT:
                    rb_abstract.setChecked(true);
                    rb_abstract.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_catalog.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_question.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_note.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_page.setCurrentItem(0);
                    currentFragment = adapter_Home.getItem(0);
                    break;
                case SELECTED_CATALOG:
                    rb_catalog.setChecked(true);
                    rb_catalog.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_abstract.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_question.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_note.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_page.setCurrentItem(1);
                    currentFragment = adapter_Home.getItem(1);
                    break;
                case SELECTED_QUESTION: // 问答
                    rb_question.setChecked(true);
                    rb_question.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_abstract.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_catalog.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_note.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_page.setCurrentItem(2);
                    currentFragment = adapter_Home.getItem(2);
                    break;
                case SELECTED_NOTE: // 笔记
                    rb_note.setChecked(true);
                    rb_note.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_abstract.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_catalog.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_question.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_page.setCurrentItem(3);
                    currentFragment = adapter_Home.getItem(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the current URL's progress under that URL, releases the player, reports the close for
     * studio_id and finishes. Because stop nulls ijk_video_view, the timer task and handleProgress
     * leave the player alone from then on.
     */
    private void dispose() {
        ConcurrentHashMap<String,Integer> map = PreferenceUtil.loadVideoPlayRecordMap();
        if(!TextUtils.isEmpty(video_url)) {
            map.put(video_url,audio_bar.getProgress());
            PreferenceUtil.savaVidoePlayRecordMap(map);
        }
        stop();
        UserApi.reportReplayClose(studio_id);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued progress messages keeps the handler from
        // running after the activity is destroyed.
        mTimer.cancel();
        handleProgress.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    /**
     * Exposes the big play button view.
     */
    public View getPlay_Big_Img() {
        return img_paly_big;
    }

    /**
     * Starts or resumes the current stream and switches the button to the pause icon. The surface
     * is made visible before start, then hidden again in audio mode.
     */
    public void play() {
        ijk_video_view.setVisibility(View.VISIBLE);
        ijk_video_view.start();
        play_btn.setImageResource(R.drawable.v3_3_pause);
        if(isAudio){// 音频
            ijk_video_view.setVisibility(View.GONE);
            video_bg.setVisibility(View.VISIBLE);
        } else {
            ijk_video_view.setVisibility(View.VISIBLE);
            video_bg.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the stream and shows the play icon, keeping the isAudio choice of surface or
     * background.
     */
    public void pause() {
        ijk_video_view.pause();
        play_btn.setImageResource(R.drawable.v3_3_play);
        if(isAudio){// 音频
            ijk_video_view.setVisibility(View.GONE);
            video_bg.setVisibility(View.VISIBLE);
        } else {
            ijk_video_view.setVisibility(View.VISIBLE);
            video_bg.setVisibility(View.GONE);
        }
    }

    /**
     * These public accessors let other code check playback, attach a completion listener and read
     * studio_status. All but getStudio_status need the player that stop has not yet released.
     */
    public boolean isPlaying() {
        return ijk_video_view.isPlaying();
    }

    public void setIjkOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        ijk_video_view.setOnCompletionListener(completionListener);
    }

    public String getStudio_status() {
        return studio_status;
    }

    /**
     * The null check makes a second call do nothing. The nulled field is what the timer task,
     * handleProgress and the layout methods test.
     */
    public void stop() {
        if (ijk_video_view != null) {
            ijk_video_view.stopPlayback();
            ijk_video_view.releaseWithoutStop();
            ijk_video_view = null;
        }
    }

    /**
     * Runs on the Timer's thread, so it only reads player state and posts; the views change in
     * handleProgress. Ticks are skipped while paused, after stop, and while the user holds the
     * seek bar.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (ijk_video_view != null && ijk_video_view.isPlaying() && !audio_bar.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }

        }
    };

    /**
     * Runs on the main thread, which creates the activity and so this handler.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ijk_video_view == null) {
                return;
            }
            int position = ijk_video_view.getCurrentPosition();
            int duration = ijk_video_view.getDuration();
            // A positive duration marks the stream as loaded: the loading views close and the
            // bar's max becomes the duration. Example: position 65000 of 300000 sets max 300000
            // and progress 65000 and writes both as display times. Until then, nothing changes.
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

    /**
     * Books the class for studio_id. The dialog closes right after the request is sent, without
     * waiting for the reply.
     */
    public View.OnClickListener yuyueListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserApi.makeOrdered(studio_id, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> reslmap = JsonParse.getJsonParse().parseLiveOrdered(result);
                    int code = (Integer) reslmap.get("code");
                    String msg = (String) reslmap.get("msg");
                    // Code 0 turns replay_live_tv into a disabled label. The server's msg is shown
                    // as a toast for every code.
                    if (code == 0) {
                        // 显示状态文本
                        String appointmentnums = (String) reslmap.get("appointmentnums");
                        // The first three characters, the text before the line break, are drawn at
                        // 12sp. Example: an appointmentnums of 42 gives 已预约, a line break, then
                        // 42人已预约.
                        SpannableString spannableString = new SpannableString("已预约\n" + appointmentnums + "人已预约");
                        spannableString.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils
                                .sp2px(activity, 12.0f)), 0, 3,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        replay_live_tv.setText(spannableString);
                        replay_live_tv.setEnabled(false);
                        replay_live_tv.setBackground(getResources().getDrawable(R.drawable.round_publish_live_bg_gray));
                    }
                    ToastUtil.showToast(activity, msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failure is only printed, and replay_live_tv keeps its current state.
                    error.printStackTrace();
                }
            });
            yuyueDialog.dismiss();
        }
    };

    /**
     * 点击订阅后显示dialog
     */
    public View.OnClickListener buyLiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            buyLiveDialog.dismiss(); // 隐藏弹窗
            //点击确认按钮后，生成订单号
            generateOrder();
        }
    };

    /**
     * Requests an order number for studio_id behind a progress dialog. Code 0 opens the payment
     * entry activity with the order number, price, studio_id and is_need_yuyue. Code 10 shows a
     * success toast and refreshes the status overlay. Other codes only close the progress dialog.
     */
    private void generateOrder(){
        ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
        UserApi.generateLiveOrder(studio_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseGenerateGiftOrder(result);
                // A missing or non-integer code throws inside the try, and the catch only prints
                // it, so such replies end silently with the progress dialog already closed.
                try {
                    // 0 生成订单号成功
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        String order_no = "";
                        // Without an order_no, the payment screen receives an empty string.
                        if (map.get("order_no") != null)
                            order_no = (String) map.get("order_no");

                        Bundle bundle = new Bundle();
                        bundle.putString("pay_from", "subject_live");
                        bundle.putString("orderId", order_no);
                        bundle.putString("price", price);
                        bundle.putString("studio_id", studio_id);
                        bundle.putBoolean("is_need_yuyue", is_need_yuyue);
                        DHRosterUIUtils.startActivity(RePlayActivity3_3.this, DHRosterEntryActivity.class, bundle);
                    } else if (code == 10) {

                        ToastUtil.showCustomToast(activity,"报名成功",1,Toast.LENGTH_LONG);
                        initLiveStatusInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure, a generic failure toast shows and the progress dialog
                // closes.
                ToastUtil.showToast(activity, getString(R.string.handle_fail));
                ProgressUtil.dismissProgressDialog();
            }
        });
    }


    /**
     * Overlay views are found with findViewById in initView and initLiveStatusInfo rather than
     * injected.
     */
    private TextView live_title_tv, live_status_tv, live_desc_tv, live_content_tv;
    private TextView publish_live_tv, replay_live_tv;
    private TextView info_live_tv;
    private RelativeLayout qav_center_live_layout, center_live_rl;
    private LinearLayout replay_audio_layout;

    /**
     * The back key follows the same rule as img_back: it leaves full screen first, and otherwise
     * saves progress and closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAllScreen) {
                stateChange();
            } else {
                dispose();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
