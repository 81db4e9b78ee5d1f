/*
 * Loads a live studio's details from the server, joins its chat group and asks the audio-video
 * control to enter the room, then opens one of three screens once a room-created broadcast
 * arrives, and closes itself. The studio is found by the studio_id in the launching intent.
 * Control runs from onCreate to enterLiveRoomInfo (an asynchronous HTTP call), then
 * applyJoinGroup, then enterLiveRoom, and resumes in mBroadcastReceiver. The response handler
 * writes the activity's fields and the receiver copies them into a Bundle, so the receiver depends
 * on the enter-room response having been processed first. The failed-response paths finish the
 * activity, and onDestroy dismisses the progress dialog shown meanwhile.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.home.RosterCrashHandler;
import com.gallenia.dhroster.qav.LiveUtil;
import com.gallenia.dhroster.qav.bean.BackLiveBean;
import com.gallenia.dhroster.qav.bean.RelatedRecommendBean;
import com.gallenia.dhroster.qav.control.QavsdkControl;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

/**
 * 进入直播室页面
 */
public class EnterLiveRoomActivity extends Activity {
    private static final String TAG = "EnterLiveRoomActivity";
    private final static int DIALOG_LOGIN = 0;

    private static final int DIALOG_LOGOUT = 1;

    private int mLoginErrorCode = 0;

    private Context ctx = null;

    /**
     * Taken from the application object in onCreate; enterLiveRoom hands it the room number and
     * the creator flag.
     */
    private QavsdkControl mQavsdkControl;

    /**
     * Set from the response's studio_type: "0" makes it false (voice room), any other value true.
     * When false, the receiver always routes to AvActivity unless the studio has ended or is
     * transcoding.
     */
    private Boolean OpenVideo = true;

    /**
     * Sent only by reportEnterRoomInfo; nothing in this class changes it from "0".
     */
    private String room_type = "0";

    private String titleStr = "";

    private ArrayList<UserBean> userMembList = null;

    /**
     * Makes only the first room-created broadcast handled by this instance pause before
     * navigating; later broadcasts skip the pause.
     */
    private boolean isFirst = true;

    private String share_title = "";// 分享标题

    private String share_url = "";// 分享链接

    private String share_desc = "";// 分享描述

    private String share_icon = "";// 分享icon

    /* 直播在线人数 */
    private String room_online = "";

    /* 直播id */
    private String studio_id = "";

    /* 直播间状态 1:未开始(准备中) 2:正在直播(进行中) 3:已结束(已结束) 4:文件编辑中(准备中) 5:回放录制中(进行中) 6:回放转码中(转码中) 7:回放已审核(可播放) */
    private String studio_status = "";

    /* 直播状态描述 */
    private String studio_operate_desc = "";

    /* 直播信息描述 */
    private String studio_desc = "";

    /* 直播画面 */
    private String studio_cover = "";

    /* 课堂ID */
    private String classroom_id = "";

    /* 回放列表 */
    private ArrayList<BackLiveBean> backLiveBeanList = null;

    /* 直播详情 */
    private ArrayList<Map<String, String>> studioDetailList = null;

    /* 相关推荐 */
    private ArrayList<RelatedRecommendBean> relevantList = null;

    /**
     * Replaced in onCreate by the launching intent's extra and forwarded unchanged to the next
     * screen.
     */
    private String is_publish = "0";

    /*** 预约相关 *****/
    /* 多少人预约 */
    private String appointmentnums;

    /* 是否被预约 0：否 1:是 */
    private String is_appointment;

    /*** 监听相关 *****/
    /* 多少人监听 */
    private String listen_statistics;

    /***
     * 打赏相关
     */
    private String studio_rate = "";

    // 直播打赏地址
    private String studio_rate_url = "";

    /**
     * Filled from the response's chatroom_id; used both to join the chat group and as the
     * "groupid" extra of the next screen.
     */
    private String groupId;

    private String studio_tip_text = "";

    private String studio_tip_icon = "";

    private String studio_tip_scheme = "";

    private String studio_tip_id = "";

    /**
     * Filled from the response's speaker_id; compared as a string with AppConstant.UID to decide
     * whether the current user is the room's creator.
     */
    private String live_user_id;

    // 1: 付费 0：不付费
    private int is_pay = 1;

    // 付费价格
    private String price = "";
    // --- 关于价格价格...
    private String price_tip = "";

    // 是否允许连线
    private int is_dialogue = 0;
    private String is_show_scenes;
    /*
     * 是否是直播发起人
     */
    private boolean isLiveCreater = true;

    /**
     * Stays 0 until the enter-room response sets it from room_id; enterLiveRoom does not enter a
     * room numbered 0.
     */
    private int roomNum;

    // 接收房间创建完成的广播后跳转到对应的直播页面
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.gallenia.dhroster.qav.ACTION_ROOM_CREATE_COMPLETE")) {
                Log.d(TAG, "liveAcitivity onReceive ACTION_ROOM_CREATE_COMPLETE");
                // The error code is only logged; navigation below goes ahead whatever its value.
                int mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);

                if (isFirst) {
                    try {
                        // onReceive runs on the main thread here, so this pause blocks the UI for
                        // 500 ms.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isFirst = false;
                }
                LogFactory.createLog(TAG).d("enterLiveRoomInfo AvActivity:AV_OK" + mCreateRoomErrorCode);
                ProgressUtil.dismissProgressDialog();

                Bundle bundle = new Bundle();
                bundle.putString("groupid", groupId);
                bundle.putString("selfIdentifier", live_user_id);
                bundle.putBoolean("video_live", OpenVideo);
                // The UID is turned into a string before comparing, e.g. a UID of 1024 matches
                // only a live_user_id of exactly "1024". The result is recomputed here rather than
                // trusted from the field's initial value.
                if (live_user_id.equals("" + AppConstant.UID)) {
                    isLiveCreater = true;
                    bundle.putBoolean("create_live", true);
                } else {
                    isLiveCreater = false;
                    bundle.putBoolean("create_live", false);
                }
                bundle.putInt("roomnum", roomNum);
                // -- 添加创建者
                bundle.putString("room_user_id", live_user_id);
                bundle.putString("room_title", titleStr);
                bundle.putSerializable("room_member", userMembList);
                bundle.putString("listen_statistics", listen_statistics);
                // -- 添加在线人数
                bundle.putString("room_online", room_online);

                /***预约相关***/
                //--预约人数
                bundle.putString("ordered_nums", appointmentnums);
                //--是否已预约
                bundle.putString("is_appointment", is_appointment);

                /** 直播相关 */
                bundle.putString("share_title", share_title);
                bundle.putString("share_url", share_url);
                bundle.putString("share_desc", share_desc);
                bundle.putString("share_icon", share_icon);
                bundle.putString("studio_id", studio_id);
                bundle.putString("studio_status", studio_status);
                bundle.putString("studio_operate_desc", studio_operate_desc);
                bundle.putString("studio_desc", studio_desc);
                bundle.putString("is_publish", is_publish);
                bundle.putString("studio_cover", studio_cover);
                bundle.putString("studio_rate", studio_rate);
                bundle.putString("studio_rate_url", studio_rate_url);
                bundle.putString("studio_tip_text", studio_tip_text);
                bundle.putString("studio_tip_icon", studio_tip_icon);
                bundle.putString("studio_tip_id", studio_tip_id);
                bundle.putString("studio_tip_scheme", studio_tip_scheme);
                bundle.putString("classroom_id", classroom_id);
                bundle.putInt("is_dialogue", is_dialogue);
                bundle.putString("is_show_scenes", is_show_scenes);
                bundle.putInt("is_pay", is_pay);
                bundle.putString("price", price);
                bundle.putString("price_tip", price_tip);

                // The three optional lists are left out of the Bundle when the response did not
                // supply them, so the next screen finds the key absent rather than holding null.
                if (backLiveBeanList != null) {
                    bundle.putSerializable("replay_list",
                            backLiveBeanList);
                }
                if (relevantList != null) {
                    bundle.putSerializable("related_list", relevantList);
                }
                if (studioDetailList != null) {
                    bundle.putSerializable("studio_detail_list",
                            studioDetailList);
                }

                /** 启动界面 */
                if (studio_status.equals("3") || studio_status.equals("6")) {
                    // *已结束 或者转码中
                    DHRosterUIUtils.startActivity(
                            EnterLiveRoomActivity.this, RePlayActivity3_3.class, bundle);
                } else if (StringUtils.isEmpty(studio_rate_url) && studio_status.equals("0") ||
                        (isLiveCreater || !OpenVideo)) {
                    // Reached when the studio is neither ended nor transcoding and either the
                    // current user is the creator, the room is voice-only, or the reward URL is
                    // empty with status "0". Because && binds tighter than ||, the creator and
                    // voice-only cases win regardless of status or URL.
                    DHRosterUIUtils.startActivity(EnterLiveRoomActivity.this,
                            AvActivity.class, bundle);
                } else if (StringUtils.isEmpty(studio_rate_url) && studio_status.equals("4")) {
                    // A viewer of a video room whose status is "4" and whose reward URL is empty
                    // also gets AvActivity.
                    DHRosterUIUtils.startActivity(EnterLiveRoomActivity.this,
                            AvActivity.class, bundle);
                } else {
                    // Every remaining case, e.g. a viewer of a video room with status "2" and a
                    // non-empty reward URL, goes to LiveActivity3_3.
                    DHRosterUIUtils.startActivity(EnterLiveRoomActivity.this,
                            LiveActivity3_3.class, bundle);
                }
                // Closing right after starting the next screen keeps this waiting screen off the
                // back stack.
                finish();
            } else if (action.equals("com.gallenia.dhroster.qav.ACTION_CLOSE_ROOM_COMPLETE")) {
            }
            // A close-room broadcast does nothing beyond this log line.
            Log.d(TAG, "WL_DEBUG ANR  onReceive action = " + action + " Out");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered with AppManager here and removed again in onDestroy and on a touch.
        AppManager.getAppManager().addActivity(this);
        RosterCrashHandler crashHandler = RosterCrashHandler.getInstance();
        crashHandler.init(EnterLiveRoomActivity.this, getApplicationContext());
        ctx = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gallenia.dhroster.qav.ACTION_ROOM_CREATE_COMPLETE");
        filter.addAction("com.gallenia.dhroster.qav.ACTION_CLOSE_ROOM_COMPLETE");
        // The receiver is registered before the enter request starts, so the room-created
        // broadcast cannot arrive while nothing is listening. It is unregistered in onDestroy.
        // Not exported from Android 13 on: only this app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

        RosterApplication mQavsdkApplication = (RosterApplication) getApplication();
        // The control object is shared through the application, so room entry uses the same
        // instance other screens see.
        mQavsdkControl = mQavsdkApplication.getQavsdkControl();
        // This id only selects the studio for the request; the response's studio_id then replaces
        // it.
        studio_id = getIntent().getExtras().getString("studio_id");
        is_publish = getIntent().getExtras().getString("is_publish");
        // 得到直播间ID
        ProgressUtil.showProgressDialog(this, "进入直播中...");
        //根据直播间ID获取直播间信息,
        enterLiveRoomInfo();
        getGiftList();
    }

    private void getGiftList() {
        ChatApi.getGiftList(groupId);// 总要先拉取一次赠送的礼物列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressUtil.dismissProgressDialog();
        // Removes this activity from AppManager's list so that list does not keep a finished
        // screen.
        AppManager.getAppManager().finishActivity(EnterLiveRoomActivity.this);
        // Must stay paired with the registration in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * 访问网络获取result
     */

    private void enterLiveRoomInfo() {
        // The handler's callbacks fill the fields that the broadcast receiver later packs into the
        // Bundle.
        UserApi.enterLiveRoom(studio_id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("enterLiveRoomInfo result:" + result);
                // The parser turns the JSON into a flat map; the casts below throw if a key is
                // missing or of another type, and the catch routes that to onFailure.
                Map<String, Object> map = JsonParse.getJsonParse().parseEnterLiveRoom(result);
                try {
                    // A missing code unboxes null and throws, which lands in onFailure rather than
                    // the non-zero-code branch.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");

                    if (code == 0) {

                        int room_id = (Integer) map.get("room_id");
                        roomNum = room_id;

                        // --聊天室id
                        groupId = (String) map.get("chatroom_id");

                        // --主播id
                        live_user_id = (String) map.get("speaker_id");
                        UserApi.getFriendInfoById(live_user_id);

                        // ---直播间的类型
                        String studio_type = (String) map.get("studio_type");
                        // A missing studio_type throws here, which also ends in onFailure.
                        if (studio_type.equals("0")) {
                            // --语音直播
                            OpenVideo = false;
                        } else {
                            // --视频直播
                            OpenVideo = true;
                        }

                        // --直播的id
                        studio_id = (String) map.get("studio_id");

                        // --直播的名称
                        String title = (String) map.get("title");
                        titleStr = title;

                        // --用户头像名称信息集合
                        userMembList = (ArrayList<UserBean>) map.get("userMembList");

                        // --分享标题
                        share_title = (String) map.get("share_title");

                        // --分享链接
                        share_url = (String) map.get("share_url");

                        // --分享描述
                        share_desc = (String) map.get("share_description");

                        // --分享的小图标
                        share_icon = (String) map.get("share_icon");

                        // --监听人数
                        listen_statistics = (String) map.get("listen_statistics");

                        //-- 预约人数
                        appointmentnums = (String) map.get("appointmentnums");

                        // -- 是否被预约
                        is_appointment = (String) map.get("is_appointment");


                        // --在线人数
                        room_online = (String) map.get("room_online");

                        // --直播状态描述
                        studio_operate_desc = (String) map.get("studio_operate_desc");

                        // --直播信息描述
                        studio_desc = (String) map.get("studio_desc");

                        // --直播封面图片地址
                        studio_cover = (String) map.get("studio_cover");

                        // -- 打赏的URL
                        studio_rate_url = (String) map.get("studio_rate_url");

                        // -- tipText
                        studio_tip_text = (String) map.get("studio_tip_text");

                        // --liveTipId
                        studio_tip_id = (String) map.get("studio_tip_id");

                        // -- tipIcon
                        studio_tip_icon = (String) map.get("studio_tip_icon");

                        // -- tipScheme
                        studio_tip_scheme = (String) map.get("studio_tip_scheme");

                        // --获取直播状态
                        studio_status = (String) map.get("studio_status");

                        // --直播课堂ID
                        classroom_id = (String) map.get("classroom_id");

                        // -- 直播详情
                        studioDetailList = (ArrayList<Map<String, String>>) map.get("studioDetailList");

                        // -- 直播的相关推荐
                        relevantList = (ArrayList<RelatedRecommendBean>) map.get("relevantList");

                        // 是否允许观看连线 1：允许 0：不允许
                        is_dialogue = (Integer) map.get("is_dialogue");

                        //1 以前的直播间，0管家直播间
                        is_show_scenes = (String) map.get("is_show_scenes");
                        // An empty or missing value defaults to "1".
                        if (TextUtils.isEmpty(is_show_scenes)) {
                            is_show_scenes = "1";
                        }
                        // -- 直播回放
                        if (map.containsKey("backLiveBeanList")) {
                            // Only overwritten when the key exists, so a response without replays
                            // leaves the list null and the receiver omits it.
                            backLiveBeanList = (ArrayList<BackLiveBean>) map.get("backLiveBeanList");
                        }

                        // -- 是否需要付费。 1 需要付费 0 不需要付费
                        if (map.containsKey("is_pay"))
                            is_pay = (Integer) map.get("is_pay");

                        // -- 付费价格
                        price = (String) map.get("price");

                        // --- 关于价格价格...
                        price_tip = (String) map.get("price_tip");

                        // ==============小名片============
                        // 1.获取等级
                        String level = (String) map.get("level");
                        // 2.获取等级背景颜色值
                        String degree_color = (String) map.get("degree_color");
                        // 3.获取等级颜色值
                        String font_color = (String) map.get("font_color");

                        // The level and its two colours are stored on the shared current-user
                        // object in RosterData so other screens can show them.
                        RosterData.getInstance().getMy().setTitleInRoom(level);
                        RosterData.getInstance().getMy().setTitleInRoomBgColor(degree_color);
                        RosterData.getInstance().getMy().setTitleInRoomFontColor(font_color);

                        LogFactory.createLog(TAG).d("createRoomNum room_id:" + room_id);
                        // All fields are set before this call, which is the only path from this
                        // handler toward room entry and the broadcast.
                        applyJoinGroup(groupId);

                    } else {
                        // A non-zero server code is shown as an entry failure and the activity
                        // closes.
                        ToastUtil.showCustomToast(EnterLiveRoomActivity.this, "进入直播失败!",
                                3, 1);
                        finish();
                    }
                } catch (Exception e) {
                    // Any parsing or cast error is reported the same way as a network failure.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Finishing here triggers onDestroy, which dismisses the progress dialog.
                error.printStackTrace();
                ToastUtil.showCustomToast(EnterLiveRoomActivity.this, "获取直播信息失败!",
                        3, 1);
                finish();
            }
        });

    }

    private void reportEnterRoomInfo() {
        // Reports entry by chat-group id with room_type, then updates the room number, title,
        // members, share fields and counts from the reply before taking the same applyJoinGroup
        // path as enterLiveRoomInfo.
        UserApi.startOrEnterLive(groupId, room_type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("enterRoom result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseStartOrEnterLive(result);
                try {
                    // As in enterLiveRoomInfo, a missing or mistyped value throws into the catch
                    // and ends in onFailure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");

                    if (code == 0) {
                        int room_id = (Integer) map.get("room_id");
                        roomNum = room_id;
                        // --主播id
                        String room_user_id = (String) map.get("room_user_id");

                        // --直播的名字
                        String title = (String) map.get("title");
                        titleStr = title;

                        // --用户头像名称信息集合
                        userMembList = (ArrayList<UserBean>) map.get("userMembList");

                        share_title = (String) map.get("share_title");
                        share_url = (String) map.get("share_url");
                        share_desc = (String) map.get("share_description");
                        share_icon = (String) map.get("share_icon");
                        listen_statistics = (String) map.get("listen_statistics");
                        // --在线人数
                        room_online = (String) map.get("room_online");
                        LogFactory.createLog(TAG).d("createRoomNum room_id:" + room_id);
                        // groupId here is the field set earlier, not a value from this reply.
                        applyJoinGroup(groupId);

                    } else {
                        ToastUtil.showCustomToast(EnterLiveRoomActivity.this, "进入直播失败!",
                                3, 1);
                        finish();
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                error.printStackTrace();
                ToastUtil.showCustomToast(EnterLiveRoomActivity.this, "获取直播信息失败!",
                        3, 1);
                finish();
            }
        });
    }

    private void applyJoinGroup(String groupId) {
        // Joining is asynchronous and both callbacks only log, so room entry below starts without
        // waiting for the join result.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).v("applyJoinGroup onError" + code + desc);
            }

            @Override
            public void onSuccess() {
                LogFactory.createLog(TAG).v("applyJoinGroup onSuccess");
            }
        });
        // Same string comparison as in the receiver: the creator flag is true only when the
        // speaker id equals the current UID.
        if (live_user_id.equals("" + AppConstant.UID)) {
            enterLiveRoom(roomNum, true);
        } else {
            enterLiveRoom(roomNum, false);
        }
    }

    /*
     * 加入直播间
     */
    private void enterLiveRoom(int roomnum, boolean isCreater) {
        // Without a network only a toast is shown; the activity and its progress dialog remain
        // until a touch or back press.
        if (LiveUtil.isNetworkAvailable(getApplicationContext())) {
            // A room number of 0 means the response carried no usable room, so no entry is
            // attempted and no broadcast is awaited.
            if (roomnum != 0) {
                mQavsdkControl.enterRoom(roomnum, isCreater);
            }
        } else {
            Toast.makeText(ctx, getString(R.string.tip_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger-down on the screen cancels the wait: the dialog goes away and the activity
        // closes before the room-created broadcast can navigate.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
            ProgressUtil.dismissProgressDialog();
            AppManager.getAppManager().finishActivity(EnterLiveRoomActivity.this);
            finish();
        }
        // The event is still passed on to the window and then onTouchEvent, as the default
        // dispatch would do.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
