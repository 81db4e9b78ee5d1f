/*
 * Plays back recorded sessions of a group room as audio or as video, with a host header, member
 * avatars, a paged chat record list, local gift animations and share, lesson, note and question
 * popups. onCreate reads the launch bundle in initData, then initView follows one of two paths
 * based on roomType: a MediaPlayer with a progress SeekBar and a visualizer, or a VideoRootFrame
 * with one tab per episode. In audio mode a Timer thread posts ticks to the handleProgress
 * Handler, which moves the SeekBar on the main thread. A null mediaPlayer tells both of them to
 * stop. onPause and onResume pause and restart whichever player the mode uses, and dispose and
 * onDestroy release the players.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.TagEntity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.im.view.RewardPopupWindow;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.anim.GiftShowManager;
import com.gallenia.dhroster.qav.bean.BackLiveBean;
import com.gallenia.dhroster.qav.bean.LiveRecordEntity;
import com.gallenia.dhroster.qav.view.LessionListPopupWindow;
import com.gallenia.dhroster.qav.view.MindListPopupWindow;
import com.gallenia.dhroster.qav.view.QueAnsListPopupWindow;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.VisualizerView;
import com.gallenia.dhroster.widget.player.PlayerUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Also listens for pulls on the chat list. Only the pull-up callback loads anything, which matches
 * the PULL_FROM_END mode set in initListView.
 */
public class RePlayActivity extends RosterAbscractActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "AvActivity";
    /**
     * AUDIO_TYPE and VIDEO_TYPE are the two values roomType can take. Some branches compare
     * roomType with the literal 0, which means the same as AUDIO_TYPE.
     */
    private final int AUDIO_TYPE = 0;
    private final int VIDEO_TYPE = 1;
    private String room_online = "100";
    /**
     * Read from the bundle, then sent with the replay-close report in dispose and given to the
     * lesson list popup.
     */
    private String studio_id = "";

    /**
     * 打开解析到的音频
     */
    public void playUrl(String videoUrl) {
        // reset puts the player back in its idle state, so a new source can be set even if one was
        // loaded before. prepareAsync returns at once; the OnPreparedListener set in initMusic
        // starts playback and calls updateUI again once preparation finishes. A bad URL or an I/O
        // error is only printed, and the player stays unprepared.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            updateUI();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // The order of these calls matters. activity must be set before initData, because
        // hasBundle is given activity. initData fills roomType, room_user_id and backLiveBeanList
        // before initView reads them. initListener runs last, on views that are already set up.
        activity = this;
        initLoadView();
        initData();
        initView();
        initListener();

    }


    /**
     * Passes the whole episode list. Each map must hold String values under "live_id" and "url",
     * because initData casts them. No other key initData reads is put here, so those fields come
     * back null, 0 or false; a false "video_live" selects audio mode.
     */
    public static void startRePlayActivity(Activity activity, String groupId, ArrayList<HashMap<String, Object>> live_history_list) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", groupId);
        bundle.putSerializable("live_history_list", live_history_list);
        DHRosterUIUtils.startActivity(activity, RePlayActivity.class, bundle);
    }

    /**
     * Wraps one recording into a history list with a single entry and the same keys, so initData
     * treats both starters alike. For example, liveId L1 and its URL give the list [{live_id=L1,
     * url=...}], which becomes one episode.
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
     * Builds a local gift event from the chosen gift and the signed-in user, and queues it on
     * GiftShowManager to animate. Nothing is sent over the network here. A gift in series 1 first
     * closes the reward popup. A null gift only shows a toast. The send time is in whole seconds:
     * for example, 12345678 ms becomes 12345.
     */
    public void sendCustomGift(GiftEntity selectedGift, int count) {
        if (selectedGift != null && selectedGift.getGiftSeries() == 1) {
            rewardPopupWindow.closePopupWindow();
        }
        GiftEntity giftEntity = selectedGift;
        if (giftEntity == null) {
            ToastUtil.showToast(activity, "请选择礼物");
        } else {
            UserBean userBean = RosterData.getInstance().getMy();
            RecieveGiftCusEntity entity = new RecieveGiftCusEntity();
            entity.setGift_name(giftEntity.getGiftName());
            entity.setGift_img(giftEntity.getGiftUrl());
            entity.setSender_name(userBean.getTruename());
            entity.setSender_avatar(userBean.getAvatar());
            entity.setSender_position(userBean.getAvatar());
            entity.setSender_corp(userBean.getCorp());
            entity.setSender_position(userBean.getPosition());
            entity.setSendGift_id(giftEntity.getGiftId());
            entity.setSend_time(System.currentTimeMillis() / 1000L);
            entity.setGift_count(count);
            entity.setGift_cdtimig(giftEntity.getGiftCdtiming());
            entity.setGift_timing(giftEntity.getGiftTiming());
            showGiftAnim(entity);
        }
    }

    private void showGiftAnim(RecieveGiftCusEntity entity) {
        giftManger.addGift(entity);
    }

    private String groupId = "";
    private String liveId = "";
    /**
     * Shown in tv_room_id. The bundle's "roomnum" replaces it, and reads as 0 when the key is
     * absent.
     */
    private int roomNum = 10000;
    private String classroom_id = "";
    private String titleStr = "";
    private String listenMember;
    /**
     * The raw list from the bundle. backLiveBeanList holds the typed copy that drives playback, in
     * the same order.
     */
    private ArrayList<HashMap<String, Object>> live_history_list = null;
    private String room_user_id = "";
    private UserBean hostUser;
    private ArrayList<UserBean> userMembList = null;
    private int roomType = 0;// '1视频  0音频'
    private ArrayList<BackLiveBean> backLiveBeanList;
    /**
     * The four share strings come from the bundle and are passed unchanged to SharePopupWindow
     * when the share button is tapped.
     */
    private String share_title = "";
    private String share_url = "";
    private String share_desc = "";
    private String share_icon = "";


    /**
     * The same object as this. onCreate sets it before anything else uses it, and the popups,
     * dialogs, toasts and the adapter's inflater use it as their context.
     */
    private Activity activity;

    @InjectView(R.id.host_head)/*主播头像*/ ImageView host_head;
    @InjectView(R.id.video_player_bg)/*背景*/ ImageView video_player_bg;
    @InjectView(R.id.name_tv)/*名称*/ TextView name_tv;
    @InjectView(R.id.info_tv)/*信息*/ TextView info_tv;
    @InjectView(R.id.close)/*关闭*/ ImageButton close;
    @InjectView(R.id.replay_audio_layout)/*播放布局*/ LinearLayout replay_audio_layout;
    @InjectView(R.id.audio_bar)/*进度条*/ SeekBar audio_bar;
    @InjectView(R.id.audio_play_time)/*播放进度*/ TextView audio_play_time;
    @InjectView(R.id.play_btn)/*播放按钮*/ ImageButton play_btn;
    @InjectView(R.id.share_btn)/*分享*/ ImageButton share_btn;
    @InjectView(R.id.replay_screen_layout)/*屏幕*/ RelativeLayout replay_screen_layout;
    @InjectView(R.id.video_player)              /*播放器*/ VideoRootFrame video_player;
    @InjectView(R.id.memb_layout)/*成员布局*/ CustomHorizontalScrollView memb_layout;
    @InjectView(R.id.visualizer_layout)/*正弦带布局*/ LinearLayout visualizer_layout;
    @InjectView(R.id.replay_layout)/*回放窗口*/ FrameLayout replay_layout;
    @InjectView(R.id.pull_refresh_list)/*问答列表*/ PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.yue_btn) ImageButton yue_btn;
    @InjectView(R.id.mind_layout) LinearLayout mind_layout;

    @InjectView(R.id.tv_live_person) TextView tv_live_person;
    @InjectView(R.id.tv_room_id) TextView tv_room_id;

    /**
     * v1 and videos together form a play list with one entry. The episode tabs reuse both and
     * change only v1.url before they play again.
     */
    private VideoInfo v1;
    private ReplayChatAdapter adapter;
    private ListView listView;
    private List<LiveRecordEntity> recordEntityList;
    /**
     * Lets onResume skip the first resume after onCreate, because initView has already started
     * playback by then.
     */
    private boolean isFirst = true;
    private List<VideoInfo> videos = null;
    @InjectView(R.id.media_layout) CustomHorizontalScrollView media_layout;

    @InjectView(R.id.full_screen_btn) ImageButton full_screen_btn;

    /**
     * Adds the loading view into the replay area and hides the player and the screen layout.
     * initView shows them again once it has chosen a mode.
     */
    private void initLoadView() {
        replay_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        video_player.setVisibility(View.GONE);
        video_player_bg.setVisibility(View.GONE);
        replay_screen_layout.setVisibility(View.GONE);
    }

    private void initData() {
        // Every value comes from the intent extras. Without a bundle, each field keeps its default
        // and backLiveBeanList stays null.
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
            // Bundle.getBoolean returns false for a missing key, so an absent "video_live" gives
            // roomType 0, which is audio.
            boolean isVideo = getIntent().getExtras().getBoolean("video_live");

            studio_id = getIntent().getExtras().getString("studio_id");

            roomType = isVideo ? 1 : 0;
            classroom_id = getIntent().getExtras().getString("classroom_id");
            // the episodes come as the history list the starters put: live_id and url each
            live_history_list = (ArrayList<HashMap<String, Object>>) getIntent().getExtras().getSerializable("live_history_list");
            // Copies each map into a BackLiveBean in the same order. Index 0 is therefore episode
            // 1, the one that plays first in both modes.
            backLiveBeanList = new ArrayList<>();
            for (HashMap<String, Object> history : live_history_list) {
                BackLiveBean episode = new BackLiveBean();
                episode.setLive_id((String) history.get("live_id"));
                episode.setLive_url((String) history.get("url"));
                backLiveBeanList.add(episode);
            }
            ChatApi.getGiftList(groupId);
        }
    }

    // 申请加入群组
    private void applyJoinGroup(String groupId) {
        // Only logs the outcome of the join request. Neither callback changes any state of the
        // activity.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // 申请加群失败回调
                LogFactory.createLog(TAG).v("applyJoinGroup onError");
            }

            @Override
            public void onSuccess() {
                // 申请加群请求成功回调
                LogFactory.createLog(TAG).v("applyJoinGroup onSuccess");
            }
        });
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.replay_activity;
    }

    private void initListener() {
        // gift_btn and ques_ans_btn are not injected fields, so they are looked up here directly.
        // Every click goes to the switch on view id in onClick.
        play_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        close.setOnClickListener(this);
        host_head.setOnClickListener(this);
        yue_btn.setOnClickListener(this);
        mind_layout.setOnClickListener(this);
        full_screen_btn.setOnClickListener(this);
        findViewById(R.id.gift_btn).setOnClickListener(this);
        findViewById(R.id.ques_ans_btn).setOnClickListener(this);

    }


    private void initView() {
        // Builds the gift manager on the gift_con container and calls showGift once. It must exist
        // before sendCustomGift queues a gift, and onDestroy tears it down.
        giftCon = (LinearLayout) findViewById(R.id.gift_con);
        giftManger = new GiftShowManager(activity, giftCon);
        giftManger.showGift();
        //显示顶部观众相关信息
        initTopView();
        // Fetches the first chat page at once, in both modes, before the playback views are set
        // up.
        initListView();
        //判断是那种播放
        if (roomType == AUDIO_TYPE) {
            initAudioView();
            loadingView.setVisibility(View.GONE);
            replay_screen_layout.setVisibility(View.VISIBLE);
            // INVISIBLE hides the episode strip but keeps its space in the layout. Audio mode
            // never fills the strip with episodes.
            media_layout.setVisibility(View.INVISIBLE);
        } else {
            initVideoView();

            loadingView.setVisibility(View.GONE);
            replay_screen_layout.setVisibility(View.VISIBLE);
            video_player.setVisibility(View.VISIBLE);
            video_player_bg.setVisibility(View.VISIBLE);

        }
    }


    private void initTopView() {
        // Looks the host up by room_user_id in the local cache only. If the host is not there, the
        // header keeps its layout defaults and tapping host_head does nothing.
        hostUser = RosterData.getInstance().getUserFromMap(room_user_id);
        if (hostUser != null) {
            //显示主讲头像,名字,个人经历信息
            String headurl = hostUser.getAvatar();
            Glide.with(this).
                    load(headurl)
                    .placeholder(R.drawable.user_icon).crossFade()
                    .transform(new GlideCircleTransform(this))
                    .error(R.drawable.user_icon)
                    .into(host_head);
            name_tv.setText(hostUser.getTruename());
            // A corp X and a position Y show as "X | Y". A null field is concatenated as the text
            // null.
            info_tv.setText(hostUser.getCorp() + " | " + hostUser.getPosition());
        }
        if (userMembList != null) {
            List<View> viewList = handlerMemberData(userMembList);
            memb_layout.setData(viewList);
        }
        tv_live_person.setText(listenMember);
        // Adding "" turns the int into text, so 10000 shows as "10000".
        tv_room_id.setText(roomNum + "");

    }


    /**
     * Makes one round avatar per member, in list order. Each view's tag holds the user id, and a
     * tap loads and shows that user's info through getFriendInfo.
     */
    private List<View> handlerMemberData(final List<UserBean> list) {
        final List<View> views = new ArrayList<>();
        for (final UserBean bean : list) {
            ImageView imageView = getImage();
            // Uses the small-size avatar URL from OSSUtil. Glide crops it to a circle and shows
            // user_icon while it loads and if it fails.
            String avatarUrl = OSSUtil.getSmallHeadUrl(bean.getAvatar());
            Glide.with(activity)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .transform(new GlideCircleTransform(activity))
                    .error(R.drawable.user_icon)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFriendInfo(bean.getUser_id());
                }
            });
            imageView.setTag(bean.getUser_id());
            views.add(imageView);
        }
        return views;
    }

    /**
     * Each avatar is a square 28 dp on a side with 4 dp margins left and right, turned into pixels
     * for this screen by dip2px.
     */
    private ImageView getImage() {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        para.width = DHRosterUIUtils.dip2px(activity, 28);
        para.height = DHRosterUIUtils.dip2px(activity, 28);
        para.setMargins(DHRosterUIUtils.dip2px(activity, 4), 0, DHRosterUIUtils.dip2px(activity, 4), 0);

        imageView.setLayoutParams(para);
        return imageView;
    }

    private void getFriendInfo(final String uid) {
        // 得到UserBean后调用显示描述UserBean的主界面
        UserBean u = RosterData.getInstance().getUserFromMap(uid);
        if (u != null) {
            showHostInfoDialog(u);
            // For a cached user, the dialog opens at once from the cached data. This request is
            // sent without a handler, and nothing here waits for its result.
            UserApi.getFriendInfoById(uid);
        } else {
            UserApi.getFriendInfoById(uid, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogFactory.createLog(TAG).d("remote result:friend" + result);
                    // On code 0 the user is read again from the cache by uid, and the dialog shows
                    // only if the user is there now. Code 2000 is forwarded to the application
                    // handler as TOKEN_CODE_ERROR. Any other code shows msg as a toast.
                    Map<String, Object> map = JsonParse.getJsonParse().parseUserInfo(result);
                    try {
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        if (code == 0) {
                            UserBean u = RosterData.getInstance().getUserFromMap(uid);
                            if (u != null) {
                                showHostInfoDialog(u);
                            }
                        } else {
                            if (code == 2000) {
                                Message message = new Message();
                                message.what = AppConstant.TOKEN_CODE_ERROR;
                                message.obj = code;
                                RosterApplication.getContext().handler.sendMessage(message);
                            } else {
                                ToastUtil.showToast(activity, msg);
                            }
                        }
                    } catch (Exception e) {
                        // A missing or non-Integer code throws inside the try block and ends up in
                        // onFailure, which only prints the error.
                        onFailure(statusCode, headers, responseBody, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * 显示主讲人员信息Dialog
     *
     * @param userBean
     */
    private void showHostInfoDialog(final UserBean userBean) {
        // Inflates a new dialog on every call. These local lookups hide the activity fields of the
        // same names, so only the dialog's own views change.
        final Dialog dialog = DialogHelper.showDialog(activity, getLayoutInflater().inflate(R.layout.live_host_info_dialog, null), "");
        final ImageView host_head = (ImageView) dialog.findViewById(R.id.host_head);
        final TextView name_tv = (TextView) dialog.findViewById(R.id.name_tv);
        final TextView corp_tv = (TextView) dialog.findViewById(R.id.corp_tv);
        final TextView info_tv = (TextView) dialog.findViewById(R.id.info_tv);
        ImageButton close_iv = (ImageButton) dialog.findViewById(R.id.close_iv);
        TagListView taglistview = (TagListView) dialog.findViewById(R.id.taglistview);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //显示主讲头像,名字,个人经历信息
        Glide.with(getApplicationContext()).
                load(userBean.getAvatar())
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .transform(new GlideCircleTransform(getApplicationContext()))
                .error(R.drawable.user_icon)
                .into(host_head);

        name_tv.setText(userBean.getTruename());
        corp_tv.setText(userBean.getCorp() + " | " + userBean.getPosition());
        info_tv.setText(userBean.getUser_introduction());
        Map<Integer, TagEntity> usertagmap = userBean.getUserTagMap();
        List<Tag> mTags = new ArrayList<>();
        // Builds tags only when the user has a non-empty tag map. Otherwise taglistview stays
        // empty.
        if (usertagmap != null && !usertagmap.isEmpty()) {
            mTags.clear();
            for (Integer key : usertagmap.keySet()) {
                TagEntity tagEntity = usertagmap.get(key);
                Tag tag = new Tag();
                tag.setId(tagEntity.getTagId());
                tag.setTitle(tagEntity.getTagName());
                mTags.add(tag);
            }
            taglistview.setTags(mTags, 10,
                    R.color.c_gray1,
                    R.drawable.v2_label_2);
        }


        // Tapping the avatar in the dialog opens the user detail screen. The dialog is not
        // dismissed.
        host_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUIUitl.startUserDetail(activity, userBean.getUser_id());
            }
        });

    }

    /**
     * 初始化回放视频View
     */
    private void initVideoView() {
        // Hides the audio controls and shows the video player. The icon starts as pause because
        // initVideo begins playback straight away.
        visualizer_layout.setVisibility(View.GONE);
        video_player.setVisibility(View.VISIBLE);
        video_player_bg.setVisibility(View.VISIBLE);
        replay_audio_layout.setVisibility(View.INVISIBLE);
        replay_screen_layout.setBackgroundResource(R.drawable.lucency);
        play_btn.setImageResource(R.drawable.qcloud_player_media_pause);

        // With at least one episode, the first URL replaces the default play_url, and the tab
        // strip is built and shown. With none, play_url keeps its field default.
        if (backLiveBeanList != null && backLiveBeanList.size() > 0) {
            play_url = backLiveBeanList.get(0).getLive_url();
            List<View> views = handlerMediaData(backLiveBeanList);
            media_layout.setData(views);
            media_layout.setVisibility(View.VISIBLE);
        }

        initVideo();

    }

    /**
     * The next chat record page to request. It starts at 1 and only getLiveChatRecord's success
     * branch advances it.
     */
    private int page = 1;

    /**
     * Makes one tab per episode, labelled with an index counted from 1. For example, three entries
     * give tabs 1, 2 and 3, with tab 1 marked as checked.
     */
    private List<View> handlerMediaData(final ArrayList<BackLiveBean> beanArrayList) {
        final List<View> views = new ArrayList<>();
        int i = 0;
        for (final BackLiveBean bean : beanArrayList) {
            i++;
            final TextView textView = new TextView(activity);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            para.setMargins(0, 0, DHRosterUIUtils.dip2px(activity, 8), 0);
            textView.setLayoutParams(para);
            textView.setPadding(DHRosterUIUtils.dip2px(activity, 6), 0,
                    DHRosterUIUtils.dip2px(activity, 6), 0);
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.replay_uncheck);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setText("第" + i + "集");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps work only in video mode while video_player exists; after onDestroy sets
                    // it to null they do nothing. A tap marks every tab unchecked and then marks
                    // this one, releases the current stream, and plays v1 again with only its url
                    // changed to this episode's trimmed URL.
                    if (roomType == VIDEO_TYPE && video_player != null) {
                        for (View view : views) {
                            view.setBackgroundResource(R.drawable.replay_uncheck);
                        }
                        textView.setBackgroundResource(R.drawable.replay_check);

                        video_player.pause();
                        video_player.release();
                        play_url = bean.getLive_url().trim();
                        v1.url = play_url;
                        videos.clear();
                        videos.add(v1);
                        video_player.play(videos);
                    }

                }
            });
            // Tab 1 starts out checked because initVideoView plays the first episode.
            if (i == 1) {
                textView.setBackgroundResource(R.drawable.replay_check);
            }
            views.add(textView);
        }
        return views;
    }


    /**
     * Builds a play list with one entry, typed MP4 by default. The type becomes HLS when the text
     * after the last dot matches m3u8 in any case. For example, ".../index.M3U8" gives "M3U8",
     * which lower-cases to m3u8, so the type is HLS, while ".../a.mp4" stays MP4. A dot at index 0
     * is ignored.
     */
    private void initVideo() {

        videos = new ArrayList<VideoInfo>();

        v1 = new VideoInfo();
        v1.description = "标清";
        v1.type = VideoInfo.VideoType.MP4;
        v1.url = play_url;

        // 如果是m3u8 结尾
        if (!StringUtils.isEmpty(play_url)) {
            int lastDot = play_url.lastIndexOf(".");
            if (lastDot > 0) {
                String lastType = play_url.substring(lastDot + 1);
                if (lastType.toLowerCase().equals("m3u8")) {
                    v1.type = VideoInfo.VideoType.HLS;
                }
            }
        }

        videos.add(v1);

        // Keeps play_btn's icon in step with the player state. Any state other than the two
        // handled here leaves the icon unchanged.
        video_player.setListener(new PlayerListener() {
            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }

            @Override
            public void onStateChanged(int state) {
                // 5: 播放中  4: 已暂停
                if (state == 5) {
                    play_btn.setImageResource(R.drawable.qcloud_player_media_pause);
                } else if (state == 4) {
                    play_btn.setImageResource(R.drawable.qcloud_player_media_play);
                }

            }
        });


        // Starts playback as soon as the screen is built. play_btn's else branch in onClick relies
        // on the states this produces.
        video_player.play(videos);


    }


    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    private int getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels; // 宽度（PX）
    }

    /**
     * Built from mediaPlayer, so it can only be created after initMusic has made the player.
     */
    private VisualizerView visualizerView;

    /**
     * 初始化音频View
     */
    private void initAudioView() {
        visualizer_layout.setVisibility(View.VISIBLE);
        video_player.setVisibility(View.GONE);
        video_player_bg.setVisibility(View.GONE);
        replay_audio_layout.setVisibility(View.VISIBLE);
        replay_screen_layout.setBackgroundResource(R.drawable.v2_zb_ypbg);
        // Needs a non-empty backLiveBeanList. The first episode's URL replaces play_url's default.
        play_url = backLiveBeanList.get(0).getLive_url();

        // The order matters: initMusic creates the mediaPlayer that the visualizer and playUrl
        // both use.
        initMusic();
        visualizerView = VisualizerView.getVisualizerView(activity, mediaPlayer);
        visualizer_layout.addView(visualizerView);
        playUrl(play_url);

    }


    /**
     * Null before initMusic, and video mode never creates it. It is null again after stop. The
     * timer task, the handler, stop and onPause check for null, but play, pause, isPlaying,
     * getDuration and getCurrentPosition need a live player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created with the activity but scheduled only by initMusic. onPause cancels it and sets it to
     * null, and onResume builds a new one.
     */
    private Timer mTimer = new Timer();
    /**
     * Replaced by the first episode's URL before playback whenever the episode list is not empty.
     */
    private String play_url = "http://media-bucket.example/vod/sample_replay.mp4";


    private void initMusic() {

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    // The secondary progress takes the raw buffered percent. currentProgress is
                    // worked out only for the log line.
                    audio_bar.setSecondaryProgress(percent);
                    int currentProgress = audio_bar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                    LogFactory.createLog().e(currentProgress + "% play===" + percent + "% buffer");
                }
            });

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts playback once the player is prepared. updateUI then sets the SeekBar
                    // max to the duration in ms, so every progress value on the bar is in
                    // milliseconds. For example, a 180000 ms track gets max 180000, and halfway
                    // through the progress is 90000.
                    mp.start();
                    updateUI();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the track only the icon goes back to play. The timer then
                    // stops posting because isPlaying is false.
                    play_btn.setImageResource(R.drawable.qcloud_player_media_play);
                }
            });
        } catch (Exception e) {
            LogFactory.createLog().e("mediaPlayererror===>" + e);
        }

        // Ticks every 1000 ms, starting at once. Before the player is prepared, isPlaying is
        // false, so no tick is posted.
        mTimer.schedule(mTimerTask, 0, 1000);
        audio_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks when the thumb is released. The progress is already in ms because the
                // bar's max equals the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, only the time label follows the thumb. The timer task
                // skips its ticks while audio_bar is pressed, so it does not move the bar against
                // the drag.
                if (fromUser) {
                    audio_play_time.setText(PlayerUtil.getDisplayTime(progress));
                }
            }
        });

    }

    /* 开始播放音频 */
    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        // Setting the field to null after release is what the timer task and the handler check
        // before they stop. A second call does nothing because the field is then null.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shared by the close button, the back key and a failed video play. It stops the audio,
     * reports the close with studio_id, removes the activity from AppManager and finishes, which
     * leads to onDestroy.
     */
    private void dispose() {
        stop();

        UserApi.reportReplayClose(studio_id);
        AppManager.getAppManager().finishActivity(this);
        finish();
    }


    // 释放播放器

    @Override
    protected void onDestroy() {
        // Sends the close stat with classroom_id, releases the video player and sets it to null so
        // later tab taps skip it, and tears down the gift manager. The audio player is released in
        // dispose.
        CommonUtils.reportAppStat(ReportConstant.event_closeReplay, "", classroom_id);
        if (video_player != null) {
            video_player.release();
            video_player = null;
        }

        if(giftManger != null){
            giftManger.distoryGiftManager();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                // Records share report type 4 with classroom_id before the share popup opens at
                // the bottom of replay_layout.
                SharePopupWindow.saveReportType(4, classroom_id);
                SharePopupWindow spw = new SharePopupWindow(activity,
                        share_title, share_desc, share_url, share_icon);
                spw.showAtLocation(replay_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.play_btn:
                // In audio mode the icon changes before the player call, so it shows the action
                // the next tap will take.
                if (roomType == 0) {
                    // 这边进行播放暂停
                    if (mediaPlayer.isPlaying()) {
                        play_btn.setImageResource(R.drawable.qcloud_player_media_play);
                        pause();
                    } else {
                        play_btn.setImageResource(R.drawable.qcloud_player_media_pause);
                        play();
                    }
                } else {
                    // 5: 播放中  4: 已暂停
                    if (video_player.getCurrentStatus() == 5) {
                        video_player.pause();
                    } else if (video_player.getCurrentStatus() == 4) {
                        video_player.play();
                    } else {
                        ToastUtil.showCustomToast(activity, "加载出错,请重试..", 2, 1);
                        dispose();
                    }
                }
                break;
            case R.id.gift_btn:
                showGiftPopu();
                break;
            case R.id.host_head:
                // Works only when initTopView found the host in the cache.
                if (hostUser != null) {
                    showHostInfoDialog(hostUser);
                }
                break;
            case R.id.close:
                dispose();
                break;
            case R.id.mind_layout:
                // The note, question and lesson popups all open at the bottom of replay_layout.
                // They get the group, classroom or studio ids read in initData.
                MindListPopupWindow mindListPopupWindow = new MindListPopupWindow(
                        activity, groupId, liveId);
                mindListPopupWindow.showAtLocation(
                        replay_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ques_ans_btn:
                QueAnsListPopupWindow queAnsListPopupWindow = new QueAnsListPopupWindow(
                        activity,groupId,classroom_id);
                queAnsListPopupWindow.showAtLocation(replay_layout,Gravity.BOTTOM,0,0);
                break;
            case R.id.yue_btn:
                LessionListPopupWindow lessionListPopupWindow = new LessionListPopupWindow(
                        activity, studio_id);
                lessionListPopupWindow.showAtLocation(
                        replay_layout, Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }

    private LinearLayout giftCon;
    private GiftShowManager giftManger;
    private RewardPopupWindow rewardPopupWindow;// 打赏窗口

    /**
     * Opens only when RosterData already holds a gift menu; otherwise the tap does nothing. The
     * window is kept in a field so sendCustomGift can close it.
     */
    private void showGiftPopu() {
        GiftMenuEntity giftMenuEntity = RosterData.getInstance().getGiftMenuEntity();
        if (giftMenuEntity != null) {
            rewardPopupWindow = new RewardPopupWindow(this, groupId, liveId, 3);
            rewardPopupWindow.setBackGroundColor(getResources().getColor(R.color.black));
            rewardPopupWindow.showAtLocation(replay_layout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 定时器
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread. It reads the field once into a local, so the null
            // check and the calls use the same player. It only posts a message, because the views
            // must be changed on the main thread.
            MediaPlayer player = mediaPlayer;
            if (player == null)
                return;
            try {
                // Skips while the SeekBar is pressed, so a drag in progress is not overwritten.
                if (player.isPlaying() && audio_bar.isPressed() == false) {
                    handleProgress.sendEmptyMessage(0);
                }
            } catch (IllegalStateException e) {
                // the player was released on the main thread between ticks
            }
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and can touch views. Position and duration are in ms. The duration > 0 check keeps the bar
     * still until the duration is known.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (mediaPlayer == null)
                return;

            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (duration > 0) {
                audio_bar.setProgress(position);
                audio_play_time.setText(PlayerUtil.getDisplayTime(position));

            }
        }
    };


    /**
     * Sets the SeekBar max to the duration and the progress and label to the current position, all
     * in ms. playUrl and onPrepared call it, and it needs a non-null mediaPlayer.
     */
    private void updateUI() {
        audio_bar.setMax(mediaPlayer.getDuration());
        audio_bar.setProgress(mediaPlayer.getCurrentPosition());
        audio_play_time.setText(PlayerUtil.getDisplayTime(mediaPlayer.getCurrentPosition()));

    }


    /**
     * These three getters pass straight through to mediaPlayer, so they work only while the audio
     * player exists.
     */
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through dispose and returns false. Every other key gets
        // the default handling.
        boolean isOK = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dispose();
        } else {
            isOK = super.onKeyDown(keyCode, event);
        }
        return isOK;
    }

    @Override
    protected void onPause() {
        // Audio mode pauses and cancels the progress timer until the next resume; video mode pauses the player.
        if (roomType == 0) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } else {
            video_player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped. Later resumes restart the audio and rebuild
        // the timer, or resume the video.
        if (!isFirst) {
            if (roomType == 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                if (mTimer == null) {
                    mTimer = new Timer();
                    // A cancelled Timer cannot be used again, and a TimerTask cannot be scheduled
                    // twice. So a new Timer runs a fresh wrapper task each time, and it calls
                    // mTimerTask's run.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTimerTask.run();
                        }
                    }, 0, 1000);
                }
            } else {
                video_player.play();
            }
        } else {
            isFirst = false;
        }
    }

    private void initListView() {
        // Only pulls from the end of the list load more. The list is filled in place by appending
        // to recordEntityList.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        recordEntityList = new ArrayList<>();
        adapter = new ReplayChatAdapter(recordEntityList);
        listView.setAdapter(adapter);
        getLiveChatRecord();
    }

    /**
     * A null page only ends the refresh indicator. Otherwise the page is appended after the
     * records already loaded, in the order it arrives, and the list redraws.
     */
    private void handlerRecordList(List<LiveRecordEntity> recordEntityList) {
        if (recordEntityList == null) {
            pull_refresh_list.onRefreshComplete();
            return;
        }

        this.recordEntityList.addAll(recordEntityList);
        adapter.notifyDataSetChanged();
        pull_refresh_list.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // adapter is null until initListView has run, so a pull before then loads nothing.
        if (adapter != null) {
            getLiveChatRecord();
        }
    }

    private void getLiveChatRecord() {
        // Requests chat page number page for the group. Code 0 advances page and appends the
        // records. Any other code only ends the refresh, so the next pull asks for the same page
        // again. For example, after pages 1 and 2 load, page is 3, and a failure leaves it at 3.
        ChatApi.getLiveChatRecord(groupId, page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The progress dialog is dismissed in both the success branch and the failure
                // branch.
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getLiveChatRecord result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseLiveChatRecord(result);
                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        page++;
                        @SuppressWarnings("unchecked")
                        List<LiveRecordEntity> recordEntityList = (List<LiveRecordEntity>) map.get("recordEntityList");
                        handlerRecordList(recordEntityList);
                    } else {
                        pull_refresh_list.onRefreshComplete();
                    }
                } catch (Exception e) {
                    // A failed cast or a missing code goes to onFailure, which prints the error
                    // and ends the refresh.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
                pull_refresh_list.onRefreshComplete();

            }
        });
    }




    /**
     * Holds the same list object as the activity's recordEntityList, so records that
     * handlerRecordList appends show up after notifyDataSetChanged.
     */
    class ReplayChatAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<LiveRecordEntity> list;

        public ReplayChatAdapter(List<LiveRecordEntity> list) {
            inflater = LayoutInflater.from(activity);
            this.list = list;
        }

        public List<LiveRecordEntity> getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates chat_item_left and stores its three TextViews in a ViewHolder
            // tag. A recycled row reads them back from the tag instead of looking them up again.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.chat_item_left, null);
                holder = new ViewHolder();
                holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LiveRecordEntity recordEntity = list.get(position);
            if (recordEntity != null) {
                int msgType = recordEntity.getType();
                LiveRecordEntity.MessageBean messageBean = recordEntity.getMessage();
                holder.tv_name.setText(messageBean.getUser_name() + ":");
                // 0: 文本消息  3: 自定义消息
                if (msgType == 0) {
                    CharSequence charSequence = Emoparser.getInstance(activity).emoCharsequence(messageBean.getText_msg(), 0.6f);
                    holder.tv_chatcontent.setText(charSequence);
                    holder.tv_chatcontent.setTextColor(getResources().getColor(R.color.white));
                    holder.tv_level.setVisibility(View.GONE);
                } else if (msgType == 3) {
                    // The custom subtype arrives as a string and is parsed to an int. Type 7 shows
                    // its text in the success color with an optional title badge. Type 13 replaces
                    // the name with the nickname and shows its text with emoji parsed.
                    int customType = Integer.parseInt(messageBean.getCustom_message_type());
                    if (customType == 7) {
                        holder.tv_chatcontent.setText(recordEntity.getMessage().getText_msg());
                        holder.tv_chatcontent.setTextColor(getResources().getColor(R.color.bg_color_suc));
                        if (!TextUtils.isEmpty(recordEntity.getMessage().getNoteBean().getTitleInRoom())) {
                            holder.tv_level.setVisibility(View.VISIBLE);
                            holder.tv_level.setText(recordEntity.getMessage().getNoteBean().getTitleInRoom());
                            // The colors are stored without a '#', so one is added in front:
                            // FF8800 becomes #FF8800. A color that cannot be parsed is only
                            // printed, and the row still renders.
                            String fontColor = "#" + recordEntity.getMessage().getNoteBean().getTitleInRoomFontColor();
                            try {
                                holder.tv_level.setTextColor(Color.parseColor(fontColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" + recordEntity.getMessage().getNoteBean().getTitleInRoomBgColor());
                        } else {
                            holder.tv_level.setVisibility(View.GONE);
                        }
                    }
                    //群讨论 用户数据
                    if (customType == 13) {
                        LiveRecordEntity.MessageBean.ExtraCusTextBean extraCusTextBean = recordEntity.getMessage().getCusTextBean();
                        holder.tv_name.setText(extraCusTextBean.getNickname() + ":");
                        CharSequence charSequence = Emoparser.getInstance(activity).emoCharsequence(extraCusTextBean.getText(), 0.6f);
                        holder.tv_chatcontent.setText(charSequence);
                        holder.tv_chatcontent.setTextColor(getResources().getColor(R.color.white));
                        if (!TextUtils.isEmpty(extraCusTextBean.getTitleInRoom())) {
                            holder.tv_level.setVisibility(View.VISIBLE);
                            holder.tv_level.setText(extraCusTextBean.getTitleInRoom());
                            String fontColor = "#" + extraCusTextBean.getTitleInRoomFontColor();
                            try {
                                holder.tv_level.setTextColor(Color.parseColor(fontColor));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DHRosterUIUtils.changeShapeBgColor(holder.tv_level, "#" + extraCusTextBean.getTitleInRoomBgColor());
                        } else {
                            holder.tv_level.setVisibility(View.GONE);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches a row's three TextViews so getView does not look them up again on every bind.
         */
        private class ViewHolder {
            TextView tv_name;
            TextView tv_chatcontent;
            TextView tv_level;
        }
    }

}
