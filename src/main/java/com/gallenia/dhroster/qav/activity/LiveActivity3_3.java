/*
 * Shows a live or replay room: it reads the room's details from the launching Intent, lays out a
 * status panel and a ViewPager of fragment tabs, and plays a stream in an IjkVideoView. onCreate
 * runs initData, initView, initPlayerView, initListener, initHome and initLiveStatusInfo in that
 * order, because later steps read studio_status and views that earlier steps set. Tab changes from
 * the radio buttons or from swiping all go through setSelected, which posts a message code to
 * ActivityHandler on the main thread. stateChange and onConfigurationChanged move video_header
 * between header_layout and all_screen_layout for full screen. The buttons in the status panel
 * call UserApi and update the panel from the reply.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.home.AdapterViewPager;
import com.gallenia.dhroster.ijkplayer.widget.media.IjkVideoView;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment3_3;
import com.gallenia.dhroster.qav.bean.BackLiveBean;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.qav.view.PPTListPopupWindow;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.player.PlayerUtil;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.Header;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播/回放界面
 *
 */
public class LiveActivity3_3 extends RosterAbscractActivity {

    /**
     * Message codes posted to ActivityHandler, one for each tab index 0 to 3. getRadioStatus turns
     * an index into one of these codes, and it returns 0 for any other index; no case of the
     * handler matches 0, so such an index is ignored.
     */
    private static final int SELECTED_ABSTRACT = 0x10;
    private static final int SELECTED_QUESTION = 0x11;
    private static final int SELECTED_CATALOG = 0x12;
    private static final int SELECTED_NOTE = 0x13;

    private Activity activity;

    @InjectView(R.id.ijk_video_view) IjkVideoView ijk_video_view;
    @InjectView(R.id.img_back) ImageView img_back;

    @InjectView(R.id.play_btn) ImageButton play_btn;
    @InjectView(R.id.audio_bar) SeekBar audio_bar;
    @InjectView(R.id.audio_play_time) TextView audio_play_time;
    @InjectView(R.id.play_speed) TextView play_speed;

    @InjectView(R.id.all_screen_layout) LinearLayout all_screen_layout;
    @InjectView(R.id.video_header) FrameLayout video_header;
    @InjectView(R.id.header_layout) LinearLayout header_layout;

    @InjectView(R.id.all_screen_img) ImageView all_screen_img;
    @InjectView(R.id.view_page) ViewPager view_page;
    @InjectView(R.id.rb_abstract) RadioButton rb_abstract;
    @InjectView(R.id.rb_question) RadioButton rb_question;
    @InjectView(R.id.rb_catalog) RadioButton rb_catalog;
    @InjectView(R.id.rb_note) RadioButton rb_note;
    @InjectView(R.id.ask_ll) LinearLayout ask_ll;
    @InjectView(R.id.reward_view_ll) LinearLayout reward_view_ll;

    @InjectView(R.id.rg_title) RadioGroup rg_title;
    @InjectView(R.id.horizontal_msg_items) ListView horizontal_msg_items;
    @InjectView(R.id.tab_layout) LinearLayout tab_layout;
    @InjectView(R.id.video_bg) ImageView video_bg;

    @InjectView(R.id.audio_img) ImageView audio_img;
    @InjectView(R.id.ppt_img) ImageView ppt_img;
    @InjectView(R.id.share_img) ImageView share_img;
    @InjectView(R.id.opermsg_img) ImageView opermsg_img;

    private final int AUDIO_TYPE = 0;
    private final int VIDEO_TYPE = 1;
    /**
     * Sent to the player as the speed multiplier. Each tap on play_speed adds 1, so taps give 2, 3
     * and so on, and nothing in this class brings it back down.
     */
    private int video_speed = 1;       // 视频倍速播放

    /**
     * These defaults, and play_url's, hold only when the Intent carries no extras. Otherwise
     * initData overwrites each one, and a missing key then leaves null, or 0 for the int and false
     * for the boolean.
     */
    private String room_online = "100";// 实时人气值
    private String groupId = "";       // 群话题ID
    private String liveId = "";        // 直播ID号
    private int roomNum = 10000; // 房间号
    private String classroom_id = "";

    private String titleStr = "";
    private String room_user_id = "";
    private UserBean hostUser;  //主播
    private ArrayList<UserBean> userMembList = null;

    /**
     * Set from the "video_live" extra in initData. It is not read anywhere else in this class.
     */
    private int roomType = AUDIO_TYPE;
    private String listenMember;
    private ActivityHandler handler;
    private String share_title = "";
    private String share_url = "";
    private String share_desc = "";
    private String share_icon = "";
    /**
     * Makes initHome build the adapter and tabs only once, even if it is called again.
     */
    private boolean isHomeInit = false;
    /**
     * True while video_header sits in all_screen_layout. stateChange, onConfigurationChanged, the
     * back button and img_back all read or flip it, so these must change together.
     */
    private boolean isAllScreen = false;

    private ArrayList<BackLiveBean> backLiveBeanList;
    private ArrayList<RelatedRecommendBean> relevantList = null;

    private AdapterViewPager adapter_Home;
    private Fragment currentFragment;

    private String play_url = "https://video-play.example/vod/201707/5C65b2mpGW.mp4";
    private String studio_id = "";
    private String studio_status = "";

    private RelativeLayout qav_center_live_layout;
    private RelativeLayout center_live_rl;
    private TextView live_status_tv;
    private TextView live_content_tv;
    private TextView live_desc_tv;
    private TextView live_title_tv;
    private TextView publish_live_tv;
    private TextView replay_live_tv;
    private TextView info_live_tv;
    private String studio_desc;
    private String studio_operate_desc = "";
    private LinearLayout replay_audio_layout;
    /**
     * Picks the branch in initLiveStatusInfo. When true, most panel buttons are hidden. It
     * defaults to true, but initData overwrites it with false when the "create_live" extra is
     * absent.
     */
    private boolean isLiveCreater = true;
    private String ordered_nums;
    private String is_ordered;

    private String price="";
    private String price_tip="";
    /**
     * Becomes true only when the replay_live_tv button is tapped with studio_status "5". It is
     * passed into the payment Bundle in generateOrder, and it is never reset afterwards.
     */
    private boolean is_need_yuyue = false;

    private String is_show_scenes;

    /**
     * Shows the video surface and hides the playback controls, opermsg_img and audio_img. Because
     * onCreate runs this after initView, audio_img ends up GONE even when initView made it visible
     * for status "0".
     */
    private void initPlayerView() {
        ijk_video_view.setVisibility(View.VISIBLE);
        play_btn.setVisibility(View.INVISIBLE);
        audio_bar.setVisibility(View.INVISIBLE);
        audio_play_time.setVisibility(View.INVISIBLE);
        play_speed.setVisibility(View.INVISIBLE);
        opermsg_img.setVisibility(View.GONE);
        audio_img.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initView and initLiveStatusInfo call studio_status.equals,
        // which relies on initData having run first. initHome creates handler before setTab
        // triggers setSelected. initLiveStatusInfo uses qav_center_live_layout, which initView
        // looks up.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initData();                // 初始化数据
        initView();                // 初始化View
        initPlayerView();          // 初始化播放器
        initListener();            // 初始化事件侦听
        initHome();                // 初始化ViewPager
        initLiveStatusInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live3_3_activity;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    /**
     * These three getters hand the injected ask, reward and horizontal message views to callers
     * outside the activity; each returns null once the views have been reset.
     */
    public View getAskLayout(){
        return ask_ll;
    }
    public View getRewardLayout(){
        return reward_view_ll;
    }
    public View gethorizontalMsgList(){return horizontal_msg_items;}

    /**
     * Copies every extra from the launching Intent into fields. Without a bundle it does nothing,
     * so studio_status stays "" and matches none of the status branches later on. String extras
     * that are missing become null, and that null reaches the equals calls on studio_status and
     * is_show_scenes.
     */
    private void initData() {
        if (DHRosterUIUtils.hasBundle(activity)) {
            groupId = getIntent().getExtras().getString("groupid");
            roomNum = getIntent().getExtras().getInt("roomnum");
            room_user_id = getIntent().getExtras().getString("room_user_id");
            studio_desc=getIntent().getExtras().getString("studio_desc");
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
            roomType = (isVideo ? VIDEO_TYPE : AUDIO_TYPE);
            classroom_id = getIntent().getExtras().getString("classroom_id");
            backLiveBeanList = (ArrayList<BackLiveBean>) getIntent().getExtras().getSerializable("replay_list");
            relevantList = (ArrayList<RelatedRecommendBean>) getIntent().getExtras().getSerializable("related_list");
            play_url = getIntent().getExtras().getString("studio_rate_url");
            studio_status = getIntent().getExtras().getString("studio_status");
            studio_operate_desc = getIntent().getExtras().getString("studio_operate_desc");
            isLiveCreater = getIntent().getExtras().getBoolean("create_live");
            ordered_nums = getIntent().getExtras().getString("ordered_nums");
            is_ordered = getIntent().getExtras().getString("is_appointment");
            price = getIntent().getExtras().getString("price");
            price_tip = getIntent().getExtras().getString("price_tip");
            is_dialogue = getIntent().getExtras().getInt("is_dialogue");
            is_show_scenes = getIntent().getExtras().getString("is_show_scenes");
        }
    }

    /**
     * Switches the pause icon on when the player reports it is prepared. It also chooses the
     * layout from studio_status: "0" shows the replay audio layout and audio_img and hides the
     * center status panel, and any other value does the reverse. The horizontal message list
     * starts hidden and is shown only in landscape.
     */
    private void initView() {
        ijk_video_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                play_btn.setImageResource(R.drawable.v3_3_pause);
            }
        });
        qav_center_live_layout = (RelativeLayout) findViewById(R.id.qav_center_live_layout);
        horizontal_msg_items.setVisibility(View.GONE);
        replay_audio_layout=(LinearLayout)findViewById(R.id.replay_audio_layout);
        if(studio_status.equals("0")){
            replay_audio_layout.setVisibility(View.VISIBLE);
            audio_img.setVisibility(View.VISIBLE);
            qav_center_live_layout.setVisibility(View.GONE);
        }else{
            replay_audio_layout.setVisibility(View.GONE);
            audio_img.setVisibility(View.GONE);
            qav_center_live_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * handler is recreated on every call, but the adapter, the tabs and the page listener are set
     * up only on the first. The offscreen limit is the tab count minus one, so with four tabs it
     * is 3 and every page stays alive. With the single introduction tab it is 0.
     */
    public void initHome() {
        handler = new ActivityHandler();
        if (!isHomeInit) {
            adapter_Home = new AdapterViewPager(getSupportFragmentManager(), view_page);
            setTab();
            view_page.setOffscreenPageLimit(adapter_Home.getCount() - 1);
            initHomeViewPagerListener();
            adapter_Home.notifyDataSetChanged();
            isHomeInit = true;
        }
    }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SELECTED_ABSTRACT:
                    rb_abstract.setChecked(true);
                    view_page.setCurrentItem(0);
                    currentFragment = adapter_Home.getItem(0);
                    break;
                case SELECTED_QUESTION:
                    rb_question.setChecked(true);
                    view_page.setCurrentItem(1);
                    currentFragment = adapter_Home.getItem(1);
                    break;
                case SELECTED_CATALOG:
                    rb_catalog.setChecked(true);
                    view_page.setCurrentItem(2);
                    currentFragment = adapter_Home.getItem(2);
                    break;
                case SELECTED_NOTE:
                    rb_note.setChecked(true);
                    view_page.setCurrentItem(3);
                    currentFragment = adapter_Home.getItem(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps a tab index to a message code, then sends that code from a new thread. The UI change
     * therefore happens later on the main thread, after the current call returns. handler must
     * already exist, and initHome creates it before setTab calls this. For example, setSelected(1)
     * posts 0x11, which checks rb_question and shows page 1.
     */
    protected void setSelected(int selected) {
        final int targetIndex = getRadioStatus(selected);
        new Thread(new Runnable() {
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = targetIndex;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Routes taps on the listed views to onClick(View) below. The radio buttons and the page
     * listener both end in setSelected, so tapping and swiping stay in step.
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
        opermsg_img.setOnClickListener(this);

        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks every child of the group and colours the checked button c_red1 and all
                // others c_gray1. The cast assumes the group holds only RadioButtons.
                for(int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radio = (RadioButton) group.getChildAt(i);
                    if(radio.getId() == checkedId) {
                        radio.setTextColor(getResources().getColor(R.color.c_red1));
                    } else {
                        radio.setTextColor(getResources().getColor(R.color.c_gray1));
                    }
                }
            }
        });
        audio_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // While the user drags, only the time label follows the thumb. The actual seek
                // waits for the finger to lift.
                if (fromUser) {
                    audio_play_time.setText(PlayerUtil.getDisplayTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's range comes from getDuration in handleProgress, so its progress
                // uses the same units as the player's positions.
                ijk_video_view.seekTo(seekBar.getProgress());
            }
        });
        ijk_video_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener reads the action but ignores it, and returning true consumes every
                // touch on the video view.
                event.getAction();

                return true;
            }
        });
    }

    /**
     * Asks the server for an order for studio_id while a progress dialog is shown. On success the
     * reply is parsed and the code decides what happens next: 0 opens DHRosterEntryActivity with
     * the order number, price, studio_id and is_need_yuyue; 10 shows a toast and rebuilds the
     * status panel. Any other code only closes the dialog. A network failure shows a toast and
     * also closes it.
     */
    private void generateOrder(){
        ProgressUtil.showProgressDialog(activity,getString(R.string.please_wait));
        UserApi.generateLiveOrder(studio_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(bytes);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
                Map<String,Object> map  = JsonParse.getJsonParse().parseGenerateGiftOrder(result);
                try{
                    // The unboxing cast fails if "code" is missing or is not an Integer. That
                    // exception is caught below, so the reply is then ignored apart from the log
                    // line.
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if(code == 0){
                        String order_no="";
                        // Without "order_no" the next screen receives an empty order id, not null.
                        if(map.get("order_no")!=null){
                            order_no=(String)map.get("order_no");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("pay_from","subject_live");
                        bundle.putString("orderId",order_no);
                        bundle.putString("price",price);
                        bundle.putString("studio_id",studio_id);
                        bundle.putBoolean("is_need_yuyue",is_need_yuyue);
                        DHRosterUIUtils.startActivity(LiveActivity3_3.this,DHRosterEntryActivity.class,bundle);
                    }else if(code == 10){
                        ToastUtil.showCustomToast(activity,"报名成功",1,1);
                        // Running the status setup again finds the views anew, rebuilds the panel
                        // for the same studio_status and replaces its click listeners.
                        initLiveStatusInfo();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToast(activity,getString(R.string.handle_fail));
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Created when replay_live_tv is tapped and dismissed from the listeners below. Each listener
     * expects its dialog to have been created and shown first.
     */
    public Dialog yuyueDialog = null;
    public Dialog buyLiveDialog = null;

    /**
     * Runs when the first dialog's button is tapped. It sends the request and closes the dialog at
     * once, without waiting for the reply. On code 0 it shows the server's appointmentnums in the
     * button, then disables it and greys it out. The server's msg appears as a toast for any code,
     * while a failed request is only printed.
     */
    public View.OnClickListener yuyueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserApi.makeOrdered(studio_id, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    String result = new String(bytes);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    Map<String, Object> reslmap = JsonParse.getJsonParse().parseLiveOrdered(result);
                    int code = (int) reslmap.get("code");
                    String msg = (String) reslmap.get("msg");
                    if(code == 0){
                        String appointmentnums = (String)reslmap.get("appointmentnums");
                        SpannableString spannableString2 = new SpannableString("已预约" + "\n" + appointmentnums + "人已预约");
                        // The span runs from 0 to 3, which enlarges exactly the three-character
                        // label on the first line and leaves the count line at the view's own text
                        // size.
                        spannableString2.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils.sp2px(activity, 12)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        replay_live_tv.setText(spannableString2);
                        replay_live_tv.setEnabled(false);
                        replay_live_tv.setBackground(getResources().getDrawable(R.drawable.round_publish_live_bg_gray));
                    }
                    ToastUtil.showToast(activity, msg);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            yuyueDialog.dismiss();
        }
    };

    /**
     * Closes the purchase dialog first, then starts generateOrder, which opens its own progress
     * dialog.
     */
    public View.OnClickListener buyLiveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            buyLiveDialog.dismiss();
            generateOrder();
        }
    };

    /**
     * Builds the center status panel from studio_status and isLiveCreater. "1" and "5" turn
     * replay_live_tv into a button showing ordered_nums, and it becomes a disabled grey button
     * when is_ordered is "1". "4" and "3" show replay_live_tv without the count, and "0" hides the
     * whole panel. "2" hides these buttons and shows live_desc_tv. For the creator, "1" through
     * "5" hide publish_live_tv, info_live_tv and replay_live_tv. It runs again after a code 10
     * reply, so it must set every view's state, not only change it.
     */
    private void initLiveStatusInfo() {
        live_title_tv=(TextView)findViewById(R.id.live_title_tv);
        live_status_tv=(TextView)findViewById(R.id.live_status_tv);
        live_content_tv=(TextView)findViewById(R.id.live_content_tv);
        live_desc_tv=(TextView)findViewById(R.id.live_desc_tv);
        publish_live_tv=(TextView)findViewById(R.id.publish_live_tv);
        replay_live_tv=(TextView)findViewById(R.id.replay_live_tv);
        info_live_tv = (TextView) findViewById(R.id.info_live_tv);
        center_live_rl =(RelativeLayout) findViewById(R.id.center_live_rl);
        // The anonymous listeners set further down replace these for all three views, because a
        // View keeps only its latest OnClickListener.
        publish_live_tv.setOnClickListener(this);
        replay_live_tv.setOnClickListener(this);
        info_live_tv.setOnClickListener(this);

        //修改数据展示
        live_title_tv.setText(titleStr);
        // Both branches end with live_content_tv GONE; the second also copies studio_operate_desc
        // into it.
        if(TextUtils.isEmpty(studio_operate_desc)){
            live_content_tv.setVisibility(View.GONE);
        }else{
            live_content_tv.setText(studio_operate_desc);
            live_content_tv.setVisibility(View.GONE);
        }
        if(studio_status.equals("1")){
            live_status_tv.setText("直播预告");
            live_desc_tv.setVisibility(View.GONE);
            if(isLiveCreater){
                publish_live_tv.setText("+ 发布直播");
                publish_live_tv.setVisibility(View.GONE);
                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
                replay_live_tv.setVisibility(View.GONE);
            }else{
                info_live_tv.setVisibility(View.GONE);
                publish_live_tv.setVisibility(View.GONE);
                replay_live_tv.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString("预约直播" + "\n" + ordered_nums + "人已预约");
                // Here the label has four characters, so the enlarging span runs from 0 to 4. The
                // smaller 10sp text size set below then applies only to the "\n" and the count
                // line.
                spannableString.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils.sp2px(activity, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replay_live_tv.setText(spannableString);
                replay_live_tv.setBackgroundResource(R.drawable.round_publish_live_bg);
                replay_live_tv.setTextColor(getResources().getColor(R.color.c_white1));
                replay_live_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                // A prior reservation overrides the text just built and locks the button, so the
                // same text is never shown as a live action.
                if("1".equals(is_ordered)){
                    SpannableString spannableString2 = new SpannableString("已预约" + "\n" + ordered_nums + "人已预约");
                    spannableString2.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils.sp2px(activity, 12)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replay_live_tv.setText(spannableString2);
                    replay_live_tv.setEnabled(false);
                    replay_live_tv.setBackground(getResources().getDrawable(R.drawable.round_publish_live_bg_gray));
                }
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
            }
        }else if(studio_status.equals("5")){
            live_status_tv.setText("直播预告");
            live_desc_tv.setVisibility(View.GONE);
            if(isLiveCreater){
                publish_live_tv.setText("+ 发布直播");
                publish_live_tv.setVisibility(View.GONE);
                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
                replay_live_tv.setVisibility(View.GONE);
            }else{
                info_live_tv.setVisibility(View.GONE);
                publish_live_tv.setVisibility(View.GONE);
                replay_live_tv.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString("付费预约" + "\n" + ordered_nums + "人已预约");
                spannableString.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils.sp2px(activity, 12)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                replay_live_tv.setText(spannableString);
                replay_live_tv.setBackgroundResource(R.drawable.round_publish_live_bg);
                replay_live_tv.setTextColor(getResources().getColor(R.color.c_white1));
                replay_live_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

                if("1".equals(is_ordered)){
                    SpannableString spannableString2 = new SpannableString("已预约" + "\n" + ordered_nums + "人已预约");
                    spannableString2.setSpan(new AbsoluteSizeSpan(DHRosterUIUtils.sp2px(activity, 12)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replay_live_tv.setText(spannableString2);
                    replay_live_tv.setEnabled(false);
                    replay_live_tv.setBackground(getResources().getDrawable(R.drawable.round_publish_live_bg_gray));
                }
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
            }
        }else if(studio_status.equals("4")){
            live_status_tv.setText("直播付费");
            live_desc_tv.setVisibility(View.GONE);
            if(isLiveCreater){
                publish_live_tv.setText("发起直播");
                publish_live_tv.setVisibility(View.GONE);
                replay_live_tv.setVisibility(View.GONE);
                info_live_tv.setVisibility(View.GONE);
            }else{
                replay_live_tv.setVisibility(View.VISIBLE);
                replay_live_tv.setText("付费观看");
                replay_live_tv.setBackgroundResource(R.drawable.round_publish_live_bg);
                replay_live_tv.setTextColor(getResources().getColor(R.color.c_white1));
                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
                publish_live_tv.setVisibility(View.GONE);
            }
        }else if(studio_status.equals("0")){
            qav_center_live_layout.setVisibility(View.GONE);
        }else if(studio_status.equals("2")){
            live_status_tv.setText("直播回看");
            if(isLiveCreater){
                publish_live_tv.setText("+ 继续直播");
                publish_live_tv.setVisibility(View.GONE);
                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
                replay_live_tv.setVisibility(View.GONE);
            }else{
                info_live_tv.setVisibility(View.GONE);
                publish_live_tv.setVisibility(View.GONE);
                replay_live_tv.setVisibility(View.GONE);
            }
            live_desc_tv.setVisibility(View.VISIBLE);
        }else if(studio_status.equals("3")){
            live_status_tv.setText("直播回看");
            live_desc_tv.setVisibility(View.GONE);
            if(isLiveCreater){
                publish_live_tv.setText("+ 继续直播");
                publish_live_tv.setVisibility(View.GONE);
                replay_live_tv.setVisibility(View.GONE);
                info_live_tv.setVisibility(View.GONE);
            }else{
                replay_live_tv.setVisibility(View.VISIBLE);
                replay_live_tv.setBackgroundResource(R.drawable.round_publish_live_bg);
                replay_live_tv.setTextColor(getResources().getColor(R.color.c_white1));
                info_live_tv.setVisibility(View.GONE);
                info_live_tv.setBackgroundResource(R.drawable.v2_bg_enable_color_btn_shape);
                info_live_tv.setTextColor(getResources().getColor(R.color.c_red1));
                publish_live_tv.setVisibility(View.GONE);
            }

        }

        // Raises the status panel above its siblings in the parent, so the panel draws over the
        // video area.
        qav_center_live_layout.bringToFront();
        //详细介绍
        info_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showCustomToast(activity, "详情介绍", 1, 1);
            }
        });
        //发布直播
        publish_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //预约
        replay_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(studio_status.equals("1")){
                    yuyueDialog = DialogHelper.showDialog(activity, "预约确认", "确认预约后,小助手会在直播开始后向您发送短信提醒~ ~ ~", "确认预约", yuyueListener);
                    yuyueDialog.show();
                }else if(studio_status.equals("5")){
                    is_need_yuyue=true;
                    buyLiveDialog = DialogHelper.showBuyClassDialog(activity, "订阅价格" + price, price_tip, buyLiveListener);
                    buyLiveDialog.show();
                }else if(studio_status.equals("4")){
                    buyLiveDialog = DialogHelper.showBuyClassDialog(activity, "订阅价格" + price, price_tip, buyLiveListener);
                    buyLiveDialog.show();
                }else if(studio_status.equals("3")){
                }
            }
        });
    }

    /**
     * The tab set depends on studio_status. "1" or "5" gives only the introduction tab, hides
     * tab_layout and selects page 0. Any other status gives four tabs (introduction, chat, ask
     * list, mind list) and shows tab_layout. Status "0" then selects page 2; every other status
     * selects page 1. These tabs must be added before initHome sets the offscreen limit, which
     * reads getCount.
     */
    private void setTab() {
        if(studio_status.equals("1")||studio_status.equals("5")){
            adapter_Home.addTab("", "introduction", LiveIntroduceFragment.class, getBundle());
            tab_layout.setVisibility(View.GONE);
            setSelected(0);
        }else{
            adapter_Home.addTab("", "introduction", LiveIntroduceFragment.class, getBundle());
            adapter_Home.addTab("", "chat", ChatNewFragment3_3.class, getBundle());
            adapter_Home.addTab("", "asklist", AskListFragment.class, getBundle());
            adapter_Home.addTab("", "mindlist", MindListFragment.class, getBundle());
            tab_layout.setVisibility(View.VISIBLE);
            if(studio_status.equals("0")){
                setSelected(2);
            }else{
                setSelected(1);
            }
        }
    }



    /**
     * Filled from the "is_dialogue" extra in initData and passed to every tab through getBundle.
     */
    private int is_dialogue = 0;


    /**
     * Builds a new Bundle of room details for each tab, so every fragment gets the same values as
     * they stood when setTab ran.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("room_user_id", room_user_id);
        bundle.putString("studio_desc", studio_desc);
        bundle.putString("room_title", titleStr);
        bundle.putString("groupid", groupId);
        bundle.putInt("is_dialogue", is_dialogue);
        bundle.putSerializable("related_list", relevantList);
        return bundle;
    }

    private void initHomeViewPagerListener() {
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                setSelected(index);
            }
        });
    }

    /**
     * Turns a page index into a handler code: 0 becomes 0x10, 1 becomes 0x11, 2 becomes 0x12, 3
     * becomes 0x13. Any other index gives 0.
     */
    private int getRadioStatus(int selected) {
        int targetIndex = 0;
        switch (selected) {
            case 0:
                targetIndex = SELECTED_ABSTRACT;
                break;
            case 1:
                targetIndex = SELECTED_QUESTION;
                break;
            case 2:
                targetIndex = SELECTED_CATALOG;
                break;
            case 3:
                targetIndex = SELECTED_NOTE;
                break;
            default:
                break;
        }
        return targetIndex;
    }

    /**
     * Flips between normal and full screen according to isAllScreen. Leaving full screen asks for
     * portrait, empties all_screen_layout and puts video_header back as the first child of
     * header_layout. Entering full screen asks for landscape and moves video_header into
     * all_screen_layout with immersive flags. A View can have only one parent, so it is detached
     * before every addView. Because removeAllViews is used, every other child of the old parent is
     * removed along with it.
     */
    private void stateChange() {
        if (ijk_video_view != null) {
            if (isAllScreen) {
                isAllScreen = false;
                share_img.setVisibility(View.VISIBLE);
                ppt_img.setVisibility(View.VISIBLE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                all_screen_layout.setVisibility(View.GONE);
                all_screen_layout.removeAllViews();
                all_screen_img.setImageResource(R.drawable.v3_3_all_screen);
                ViewGroup last = (ViewGroup) video_header.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                header_layout.addView(video_header, 0);

                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                all_screen_layout.setSystemUiVisibility(mShowFlags);
            } else {
                isAllScreen = true;
                all_screen_img.setImageResource(R.drawable.v3_3_quit_screen);
                share_img.setVisibility(View.INVISIBLE);
                ppt_img.setVisibility(View.INVISIBLE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewGroup viewGroup = (ViewGroup) video_header.getParent();
                // If video_header has no parent, nothing is moved, yet the flag, icon, orientation
                // request and button visibility have already changed.
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    all_screen_layout.addView(video_header);
                    all_screen_layout.setVisibility(View.VISIBLE);

                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    all_screen_layout.setSystemUiVisibility(mHideFlags);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ijk_video_view != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isAllScreen = false;
                share_img.setVisibility(View.VISIBLE);
                ppt_img.setVisibility(View.VISIBLE);
                all_screen_layout.setVisibility(View.GONE);
                all_screen_layout.removeAllViews();
                all_screen_img.setImageResource(R.drawable.v3_3_all_screen);
                ViewGroup last = (ViewGroup) video_header.getParent();
                if (last != null) {
                    last.removeAllViews();
                }
                header_layout.addView(video_header, 0);

                int mShowFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                all_screen_layout.setSystemUiVisibility(mShowFlags);
                horizontal_msg_items.setVisibility(View.GONE);
                opermsg_img.setVisibility(View.GONE);
            } else {
                ViewGroup viewGroup = (ViewGroup) video_header.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    isAllScreen = true;
                    share_img.setVisibility(View.INVISIBLE);
                    ppt_img.setVisibility(View.INVISIBLE);
                    all_screen_layout.addView(video_header);
                    all_screen_layout.setVisibility(View.VISIBLE);
                    all_screen_img.setImageResource(R.drawable.v3_3_quit_screen);
                    int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    all_screen_layout.setSystemUiVisibility(mHideFlags);
                    horizontal_msg_items.setVisibility(View.VISIBLE);
                    opermsg_img.setVisibility(View.VISIBLE);

                }
            }
        } else {
            all_screen_layout.setVisibility(View.GONE);
            horizontal_msg_items.setVisibility(View.GONE);
            opermsg_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (isAllScreen) {
                    stateChange();
                } else {
                    dispose();
                }
                break;
            case R.id.play_btn:
                if (ijk_video_view.isPlaying()) {
                    pause();
                    play_btn.setImageResource(R.drawable.v3_3_play);
                } else {
                    play();
                    play_btn.setImageResource(R.drawable.v3_3_pause);
                }
                break;
            case R.id.play_speed:
                video_speed++;
                play_speed.setText(video_speed + ".0X");
                ijk_video_view.setMediaPlaySpeed(video_speed);
                break;
            case R.id.ppt_img:
                //调起PPT列表
                PPTListPopupWindow pptListPopupWindow=new PPTListPopupWindow(activity,studio_id);
                pptListPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                break;
            case R.id.all_screen_img:
                stateChange();
                break;
            case R.id.audio_img:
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
                setSelected(1);
                break;
            case R.id.rb_catalog:
                setSelected(2);
                break;
            case R.id.rb_note:
                setSelected(3);
                break;
            case R.id.share_img:
                SharePopupWindow.saveReportType(4, classroom_id);
                Bundle bundle = new Bundle();
                bundle.putString("id", studio_id);
                bundle.putInt("type_id", 4);
                SharePopupWindow spw = new SharePopupWindow(activity, share_title, share_desc, share_url, share_icon, bundle, 4);
                spw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.opermsg_img:
                if (horizontal_msg_items.getVisibility() == View.VISIBLE) {
                    opermsg_img.setImageResource(R.drawable.v33_open_msg);
                    horizontal_msg_items.setVisibility(View.GONE);
                } else {
                    opermsg_img.setImageResource(R.drawable.v33_close_msg);
                    horizontal_msg_items.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shuts everything down on the way out. It stops and releases the player and sets
     * ijk_video_view to null, which makes the null checks in stop, the timer task and
     * onConfigurationChanged take their guarded paths. It then reports the close for studio_id,
     * removes this activity from AppManager, and finishes.
     */
    public void dispose() {
        if (ijk_video_view != null) {
            ijk_video_view.stopPlayback();
            ijk_video_view.releaseWithoutStop();
            ijk_video_view = null;
        }
        UserApi.reportReplayClose(studio_id);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }
    public void play() {
        ijk_video_view.start();
    }

    /**
     * Starts playback only when play_url is non-empty, studio_status is "0" and is_show_scenes is
     * "1"; otherwise it hides the player. TextUtils.isEmpty counts null as empty. The path is set
     * again on every resume because onPause releases the player through stop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(play_url)&&studio_status.equals("0")&&is_show_scenes.equals("1")){
            ijk_video_view.setVisibility(View.VISIBLE);
            ijk_video_view.setVideoPath(play_url);
            ijk_video_view.start();
        }else{
            ijk_video_view.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        stop();
        super.onPause();
    }

    public void pause() {
        ijk_video_view.pause();
    }

    public void stop() {
        if (ijk_video_view != null) {
            ijk_video_view.stopPlayback();
            ijk_video_view.releaseWithoutStop();
        }
    }

    /**
     * The back key never reaches the superclass: it either leaves full screen or disposes the
     * screen, and returns false in both cases. Every other key uses the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAllScreen) {
                stateChange();
                flag = false;
            } else {
                dispose();
                flag = false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Tracks which view the audio_img toggle in onClick is showing: true means video_bg is up and
     * the video view is hidden.
     */
    private boolean isAudio = false;//是否音频播放

    /**
     * When run, it sends a progress update only while the player is playing and the user is not
     * holding the seek bar, so a drag is not overwritten. It runs on the timer's thread, so it
     * touches no views itself and leaves that to handleProgress.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (ijk_video_view == null) {
                return;
            }

            if (ijk_video_view.isPlaying() && !audio_bar.isPressed()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Bound to the thread that constructs the activity, so it updates the views on the main
     * thread. The seek bar's max is set to the duration on every tick, and nothing changes until
     * the player reports a duration above 0.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = ijk_video_view.getCurrentPosition();
            int duration = ijk_video_view.getDuration();
            if (duration > 0) {
                audio_bar.setMax(duration);
                audio_bar.setProgress(position);
                audio_play_time.setText(PlayerUtil.getDisplayTime(position));
                // The secondary progress receives the buffer percentage as a raw value, while the
                // bar's max is the duration.
                audio_bar.setSecondaryProgress(ijk_video_view.getBufferPercentage());
            }
        }
    };

}
