/*
 * Sets up a live broadcast before handing off to the live screen. onCreate reads the launch
 * extras, shows a wait dialog and posts a create-live request. A single receiver then drives a
 * chain of local broadcasts. The server reply stores the room data and announces the room number,
 * which enters the AV room under a 5-second timeout. AV completion joins the IM group, and the
 * group step posts a handler message that bundles the stored fields and starts AvActivity. Fields
 * written by the HTTP callbacks are read later by that handler, and any failed step or the timeout
 * finishes the screen.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.gallenia.dhroster.qav.bean.NewLiveEntity;
import com.gallenia.dhroster.qav.control.QavsdkControl;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class ReleaseLiveActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ReleaseLiveActivity";

    /**
     * Delay in milliseconds for the room-creation timeout message; 5000 means the AV room has five
     * seconds to report completion.
     */
    public static final int MAX_TIMEOUT = 5000;
    public static final int MSG_CREATEROOM_TIMEOUT = 1;
    public static final int MSG_CREATEROOM_SERVER_OK = 2;
    private RosterApplication mQavsdkApplication;
    private QavsdkControl mQavsdkControl;
    /**
     * Holds the "av_error_result" extra of the AV completion broadcast, where 0 means success.
     */
    private int mCreateRoomErrorCode = 0;
    private Context ctx = null;

    private String groupId;
    /**
     * Used as the AV room number when no server reply overwrites it, so a reply with code 0 but no
     * entity enters room 10000.
     */
    private int roomNum = 10000;
    /**
     * Every broadcast in the receiver is ignored unless this is true, so only creators advance
     * past the server reply.
     */
    private boolean isLiveCreater = true; // 直播发起者，创建配置信息标示
    private Boolean OpenVideo = true;
    private String classroom_id;
    private String studio_title;
    private String studio_cover;
    private String room_type = "0"; //直播间类型

    private String titleStr = "";

    private String room_user_id = "";
    private ArrayList<UserBean> userMembList = null;
    private String share_title = "";
    private String share_url = "";
    private String share_desc = "";
    private String share_icon = "";
    private String studio_status;
    private String room_online = "";

    private String listen_statistics;
    private NewLiveEntity newLiveEntity;
    private String studio_id;



    /**
     * The receiver is registered before the request is sent, so the completion broadcast that the
     * reply triggers cannot arrive unheard. initViewUI must run before createNewLive because the
     * callbacks use ctx to send broadcasts.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        RosterCrashHandler crashHandler = RosterCrashHandler.getInstance();
        crashHandler.init(this, this.getApplicationContext());
        mQavsdkApplication = (RosterApplication) this.getApplication();
        registerBroadcastReceiver();
        classroom_id = this.getIntent().getExtras().getString("classroom_id");
        studio_title = this.getIntent().getExtras().getString("livetitle");
        studio_cover = this.getIntent().getExtras().getString("studio_background_img");
        // Bundle.getBoolean yields false for a missing key, so a launch without "video_live" or
        // "create_live" turns both flags off.
        OpenVideo = this.getIntent().getExtras().getBoolean("video_live");
        isLiveCreater = this.getIntent().getExtras().getBoolean("create_live");
        // A missing "room_type" extra replaces the "0" default with null, which is then sent to
        // the server.
        room_type = this.getIntent().getExtras().getString("room_type");
        initViewUI();
        ProgressUtil.showProgressDialog(ReleaseLiveActivity.this, getString(R.string.create_room_wait));
        createNewLive();
        getGiftList();
    }

    private void getGiftList() {
        // Runs right after createNewLive starts its asynchronous request, so it reads groupId as
        // it stands before any reply has set it.
        ChatApi.getGiftList(groupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this screen from AppManager's tracking, then stops the broadcast chain so late
        // replies do not reach a destroyed activity.
        AppManager.getAppManager().finishActivity(this);
        this.unregisterBroadcastReceiver();
    }

    /* 显示AVActivity和其他模式交互的广播 */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gallenia.dhroster.qav.ACTION_ROOM_CREATE_COMPLETE");
        filter.addAction("com.gallenia.dhroster.qav.ACTION_CLOSE_ROOM_COMPLETE");
        filter.addAction("com.gallenia.dhroster.qav.ACTION_CREATE_GROUP_ID_COMPLETE");
        filter.addAction("com.gallenia.dhroster.qav.ACTION_CREATE_ROOM_NUM_COMPLETE");
        // Not exported from Android 13 on: only this app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void unregisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            this.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Sets the context the callbacks broadcast through and fetches the AV controller that
     * createRoom and the timeout handler use. The local variable shadows the field assigned in
     * onCreate.
     */
    private void initViewUI() {
        ctx = this;
        RosterApplication mQavsdkApplication=(RosterApplication)getApplication();
        mQavsdkControl=mQavsdkApplication.getQavsdkControl();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /*
     * 广播的所有行为都在这个地方~~
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards every action, including the one createNewLive sends, so non-creators never
            // enter an AV room from here.
            if (!isLiveCreater)
                return;
            String action = intent.getAction();

            // The room-number broadcast can come from createNewLive or createRoomNum. Either way
            // roomNum already holds whatever the reply stored.
            if (action.equals("com.gallenia.dhroster.qav.ACTION_CREATE_ROOM_NUM_COMPLETE")) { // 获取房间号成功，创建AV房间
                createRoom(roomNum);
            } else if (action.equals("com.gallenia.dhroster.qav.ACTION_ROOM_CREATE_COMPLETE")) {
                Log.d(TAG, "CreateRoomStep 3 : AVCreateRoom Complete");
                Log.d(TAG, "create room complete");
                // Cancels the pending timeout; without this the screen would still finish five
                // seconds after entering the room.
                mHandler.removeMessages(ReleaseLiveActivity.MSG_CREATEROOM_TIMEOUT);
                refreshWaitingDialog();
                mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);
                // An error code of 0 continues to the IM group join. Any other value ends the flow
                // here.
                if (mCreateRoomErrorCode == 0) {
                    applyJpoinGroup();
                } else {
                    Log.e(TAG, "创建房间失败");
                    finish();
                }

            } else if (action.equals("com.gallenia.dhroster.qav.ACTION_CREATE_GROUP_ID_COMPLETE")) {
                // Reached after the group join whether that join succeeded or failed.
                createLive();
            } else if (action.equals("com.gallenia.dhroster.qav.ACTION_CLOSE_ROOM_COMPLETE")) {

            }
        }
    };

    /* 创建直播房间，超时mHandler发出的命令，防止会议室创建不出来 */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Fires only when ROOM_CREATE_COMPLETE did not arrive within MAX_TIMEOUT. It
                // clears the controller's create and close flags before leaving, so a later
                // attempt does not see stale room state.
                case MSG_CREATEROOM_TIMEOUT:
                    if (mQavsdkControl != null) {
                        mQavsdkControl.setCreateRoomStatus(false);
                        mQavsdkControl.setCloseRoomStatus(false);
                    }
                    finish();
                    break;
                // Carries every field stored by the server reply into AvActivity. Fields the reply
                // never set are passed as null, and userMembList is an empty list on the
                // createNewLive path.
                case MSG_CREATEROOM_SERVER_OK:
                    Log.i(TAG, "CreateRoomStep 6 : jump into AvActivity ");
                    ProgressUtil.dismissProgressDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("groupid", groupId);
                    bundle.putString("selfIdentifier", String.valueOf(AppConstant.UID));
                    bundle.putBoolean("video_live", OpenVideo);
                    bundle.putBoolean("create_live", isLiveCreater);
                    bundle.putInt("roomnum", roomNum);// 直播间号码
                    bundle.putString("room_title", titleStr);
                    bundle.putString("room_user_id", room_user_id);
                    bundle.putString("studio_status", studio_status);
                    bundle.putSerializable("room_member", userMembList);
                    bundle.putString("room_online", room_online);
                    bundle.putString("listen_statistics", listen_statistics);
                    bundle.putString("share_title", share_title);
                    bundle.putString("share_url", share_url);
                    bundle.putString("share_desc", share_desc);
                    bundle.putString("share_icon", share_icon);
                    bundle.putString("studio_id", studio_id);
                    DHRosterUIUtils.startActivity(ReleaseLiveActivity.this, AvActivity.class, bundle);
                    // Finishing after the launch keeps this waiting screen off the back stack.
                    finish();
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /* 直播时候创建AV房间 roomNum */
    private void createRoom(int roomNum) {
        Log.i(TAG, "CreateRoomStep 2: begin create a AVSDK Room ");
        boolean isNet = LiveUtil.isNetworkAvailable(ctx);
        if (isNet) {
            mQavsdkControl.enterRoom(roomNum, isLiveCreater);
            mHandler.sendEmptyMessageDelayed(ReleaseLiveActivity.MSG_CREATEROOM_TIMEOUT, ReleaseLiveActivity.MAX_TIMEOUT);
            refreshWaitingDialog();
        } else {
            // Without a network a toast is shown and the screen finishes. No room is entered and no timeout is armed.
            Toast.makeText(ctx, getString(R.string.tip_network_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /* 创建好以后直接申请加入群 groupId --> applcaitionJpoinGroup加入群 */
    private void applyJpoinGroup() {
        Log.d(TAG, "applyJpoinGroup 4 : applyJpoinGroup IMChatRoom");
        // The join request carries a message built from the user id and the group id. The same
        // broadcast is sent from both callbacks, so a failed join still leads to the live screen.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, AppConstant.UID + "申请加入" + groupId, new TIMCallBack() {

            @Override
            public void onError(int code, String arg1) {
                Log.i(TAG, "applyJpoinGroup onError" + arg1);
                ctx.sendBroadcast(new Intent("com.gallenia.dhroster.qav.ACTION_CREATE_GROUP_ID_COMPLETE"));
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "applyJpoinGroup success");
                ctx.sendBroadcast(new Intent("com.gallenia.dhroster.qav.ACTION_CREATE_GROUP_ID_COMPLETE"));
            }
        });
    }

    /*
     * 创建好房间并加入IMChatRoom以后，跳转到直播界面
     */
    public void createLive() {
        Log.i(TAG, "CreateRoomStep 5: upload info to user server ");
        mHandler.sendEmptyMessage(MSG_CREATEROOM_SERVER_OK);
    }

    public void createNewLive() {
        // Sends the classroom, title, cover and room type from the launch extras. The reply
        // decides which of three paths follow: continue, a token error, or exit.
        ChatApi.createNewLive(classroom_id, studio_title, studio_cover, room_type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog().d("remote result:" + ("createNewLive" + result));
                Map<String, Object> map = ImJsonParse.getJsonParse().parseCreateNewLive(result);
                try {
                    // Unboxing throws if "code" is missing, and each cast throws on a wrong type.
                    // Either error is caught below and handled as a failure.
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    // Code 0 always sends the room-number broadcast, even when the entity is
                    // absent. In that case groupId and the share fields stay unset, and roomNum
                    // keeps 10000.
                    if (code == 0) {
                        if (map.containsKey("newLiveEntity")) {
                            newLiveEntity = (NewLiveEntity) map.get("newLiveEntity");
                            groupId = newLiveEntity.getChatroom_id();
                            roomNum = newLiveEntity.getRoom_id();
                            room_user_id = newLiveEntity.getSpeaker_id();
                            titleStr = newLiveEntity.getStudio_title();
                            studio_status = newLiveEntity.getStudio_status();
                            userMembList = new ArrayList<UserBean>();
                            // getShare() must be non-null here. A null share object raises an
                            // exception, which the catch block routes to onFailure, and the screen
                            // finishes.
                            share_title = newLiveEntity.getShare().getShare_title();
                            share_url = newLiveEntity.getShare().getShare_url();
                            share_desc = newLiveEntity.getShare().getShare_description();
                            share_icon = newLiveEntity.getShare().getShare_icon();
                            room_online = "";
                            // Concatenating with "" turns whatever type getListen_statistics
                            // returns into a string, the form the AvActivity bundle carries.
                            listen_statistics = "" + newLiveEntity.getListen_statistics();
                            studio_id = newLiveEntity.getStudio_id();
                            String level = (String) map.get("level");
                            String degree_color = (String) map.get("degree_color");
                            String font_color = (String) map.get("font_color");

                            // Stores the user's in-room title text and colours on the shared
                            // current-user record, which other screens read from RosterData.
                            RosterData.getInstance().getMy().setTitleInRoom(level);
                            RosterData.getInstance().getMy().setTitleInRoomBgColor(degree_color);
                            RosterData.getInstance().getMy().setTitleInRoomFontColor(font_color);

                            // Closes the create-room form screen if AppManager still tracks it,
                            // since the live room now exists.
                            CreateLiveRoomActiviy createLiveRoomActiviy = (CreateLiveRoomActiviy)
                                    AppManager.getActivity(CreateLiveRoomActiviy.class);
                            if (createLiveRoomActiviy != null) {
                                createLiveRoomActiviy.dispose();
                            }
                        }
                        ctx.sendBroadcast(new Intent("com.gallenia.dhroster.qav.ACTION_CREATE_ROOM_NUM_COMPLETE"));

                    } else if (code == 2000){
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        // Any other code shows the server's own message and ends the flow.
                        ToastUtil.showToast(ReleaseLiveActivity.this, msg);
                        finish();
                    }

                } catch (Exception e) {
                    // Called directly, so a parse error gets the same toast and finish as a
                    // network failure.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showCustomToast(ReleaseLiveActivity.this, "创建直播失败!", 3, 1);
                finish();
            };
        });
    }


    /* 向服务器申请AV房间号 */
    public void createRoomNum() {
        Log.i(TAG, "CreateRoomStep 1 : Apply AV room num");
        UserApi.startOrEnterLive(groupId, room_type, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("createRoomNum result:" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseStartOrEnterLive(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        // Only a code of 0 copies the reply into the fields. Other codes leave the
                        // earlier values, such as roomNum 10000, in place.
                        int room_id = (Integer) map.get("room_id");
                        roomNum = room_id;
                        String user_id = (String) map.get("room_user_id");
                        room_user_id = user_id;
                        String title = (String) map.get("title");
                        titleStr = title;
                        // An unchecked cast that trusts the parser to supply an ArrayList. A wrong
                        // type fails only when the list is later read.
                        userMembList = (ArrayList<UserBean>) map.get("userMembList");
                        share_title = (String) map.get("share_title");
                        share_url = (String) map.get("share_url");
                        share_desc = (String) map.get("share_description");
                        share_icon = (String) map.get("share_icon");
                        room_online = (String) map.get("room_online");
                        listen_statistics = (String) map.get("listen_statistics");
                        LogFactory.createLog(TAG).d("createRoomNum room_id:" + room_id);
                    }

                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
                // Sent after the try block for any code, even after onFailure has called finish.
                // finish does not take effect at once, so the receiver may still start createRoom.
                ctx.sendBroadcast(new Intent("com.gallenia.dhroster.qav.ACTION_CREATE_ROOM_NUM_COMPLETE"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures only log the stack trace and finish, with no toast, unlike the
                // failure handler in createNewLive.
                error.printStackTrace();
                finish();
            };
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "return:" + requestCode + " " + resultCode);
        switch (requestCode) {
            default:
                break;
        }
    }

    private void refreshWaitingDialog() {
    }
}
