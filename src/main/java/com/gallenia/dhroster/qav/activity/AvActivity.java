/*
 * Runs one live room screen. It reads room, share and host data from the intent extras, fills in
 * the header and the member strip, and attaches to the room's group conversation. A message
 * listener added in onCreate keeps only this group's messages. It appends text, gift, chat and
 * entry messages to chatList, which backs the list adapter, and gifts also play through
 * GiftShowManager. Outgoing chat, gifts and notices all go through sendCustom as JSON custom
 * elements. onDestroy undoes this setup: it removes the listener, sends the host's leave notice,
 * quits the group, exits the AV room and reports the close.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.view.RewardPopupWindow;
import com.gallenia.dhroster.qav.LiveChatEntity;
import com.gallenia.dhroster.qav.LiveChatMsgListAdapter;
import com.gallenia.dhroster.qav.MemberInfo;
import com.gallenia.dhroster.qav.anim.GiftShowManager;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.GsonHelper;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalGridScrollView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时直播间（主播开播、音频直播和未开播的直播进入这里）。画面由音视频引擎（设备）提供，
 * 这里显示封面或音频底图，以及主播、标题、收听人数、房间号；下方是直播间群聊（文字、礼物），
 * 可送礼物、分享、查看直播详情。主播进入时在群里发开播通知（8），离开时发离开通知（9）；
 * 观众进入时发进入通知（6）。离开时退出群聊和音视频房间。
 */
public class AvActivity extends RosterAbscractActivity implements View.OnClickListener {
    private static final String TAG = "AvActivity";

    private Activity activity;
    /**
     * The group chat id of the room. Incoming messages whose peer differs from it are ignored.
     */
    private String groupId;
    private String studio_id;
    private String classroom_id;
    private String room_user_id;
    /**
     * True when this user opened the live as host. It decides whether start (8) and leave (9)
     * notices are sent instead of the entry (6) notice.
     */
    private boolean isLiveCreater;
    private String share_title;
    private String share_url;
    private String share_desc;
    private String share_icon;

    private View av_root;
    private EditText msg_et;
    private ListView msg_list;
    private TIMConversation conversation;
    /**
     * The backing list for chatAdapter. It only grows while the screen is open.
     */
    private final List<LiveChatEntity> chatList = new ArrayList<LiveChatEntity>();
    private LiveChatMsgListAdapter chatAdapter;
    private GiftShowManager giftManger;
    /**
     * Created each time the gift button opens the reward window, and null before that.
     */
    private RewardPopupWindow rewardPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // The intent must carry extras. Missing string keys read as null and missing booleans as
        // false.
        Bundle extras = getIntent().getExtras();
        groupId = extras.getString("groupid");
        studio_id = extras.getString("studio_id");
        classroom_id = extras.getString("classroom_id");
        room_user_id = extras.getString("room_user_id");
        isLiveCreater = extras.getBoolean("create_live");
        share_title = extras.getString("share_title");
        share_url = extras.getString("share_url");
        share_desc = extras.getString("share_desc");
        share_icon = extras.getString("share_icon");
        // 聊天列表据此认出主播的消息
        MemberInfo host = new MemberInfo();
        host.setUserPhone(room_user_id);
        ((RosterApplication) getApplication()).setHostInfo(host);
        initView(extras);
        // Requests this room's gift list. The gift button checks RosterData for a gift menu before
        // it opens the reward window.
        ChatApi.getGiftList(groupId);
        // The conversation must exist before any sendCustom call, so it is fetched before the
        // notice below is sent.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        // Registered here and removed again as the first step of onDestroy.
        TIMManager.getInstance().addMessageListener(msgListener);
        // A host sends the type 8 start notice and a viewer the type 6 entry notice. Both go out
        // with showInList false, so neither appears in the sender's own list.
        sendLiveNotice(isLiveCreater ? 8 : 6, isLiveCreater ? "主播开始直播了" : "进入了直播间");
    }

    private void initView(Bundle extras) {
        av_root = findViewById(R.id.av_root);
        msg_et = (EditText) findViewById(R.id.msg_et);
        msg_list = (ListView) findViewById(R.id.msg_list);
        // The adapter reads chatList directly, so addChat appends to that list and then notifies
        // the adapter.
        chatAdapter = new LiveChatMsgListAdapter(activity, chatList);
        msg_list.setAdapter(chatAdapter);
        giftManger = new GiftShowManager(activity, (LinearLayout) findViewById(R.id.gift_con));
        giftManger.showGift();

        ((TextView) findViewById(R.id.title_tv)).setText(extras.getString("room_title"));
        ((TextView) findViewById(R.id.tv_live_person)).setText(extras.getString("listen_statistics"));
        ((TextView) findViewById(R.id.tv_room_id)).setText(extras.getInt("roomnum") + "");
        // 直播间成员头像条
        ((CustomHorizontalGridScrollView) findViewById(R.id.memb_grid)).initData(
                (List<UserBean>) extras.getSerializable("room_member"), extras.getString("room_online"));
        // 视频直播显示封面，音频直播显示音频底图
        ImageView cover_iv = (ImageView) findViewById(R.id.cover_iv);
        // If video_live is false or missing, the audio background is shown.
        if (extras.getBoolean("video_live")) {
            Glide.with(activity).load(extras.getString("studio_cover")).into(cover_iv);
        } else {
            cover_iv.setImageResource(R.drawable.v2_zb_ypbg);
        }
        ImageView host_head = (ImageView) findViewById(R.id.host_head);
        // The host's profile comes from the local user cache. If it is absent, the header keeps
        // its layout defaults, but tapping the avatar still opens the host's details.
        UserBean hostUser = RosterData.getInstance().getUserFromMap(room_user_id);
        if (hostUser != null) {
            Glide.with(activity).load(hostUser.getAvatar()).placeholder(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon).into(host_head);
            ((TextView) findViewById(R.id.name_tv)).setText(hostUser.getTruename());
            ((TextView) findViewById(R.id.info_tv)).setText(hostUser.getCorp() + " | " + hostUser.getPosition());
        }
        host_head.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.gift_btn).setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.av_activity;
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    /**
     * 本直播间群里别人发来的文字、礼物（同时播放礼物动画）和进入通知加入聊天列表；自己发的消息在发送成功后加入
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage msg : list) {
                // The listener receives new messages for every conversation, so only this room's
                // group is kept.
                if (!groupId.equals(msg.getConversation().getPeer())) {
                    continue;
                }
                // A message can carry several elements, and each one is handled separately.
                for (int i = 0; i < msg.getElementCount(); i++) {
                    TIMElem elem = msg.getElement(i);
                    if (elem.getType() == TIMElemType.Text) {
                        addChat(elem, msg);
                    } else if (elem.getType() == TIMElemType.Custom) {
                        CustomMsgEntity custom = CustomMsgJsonParse.getJsonParse()
                                .parseCustomMsg(new String(((TIMCustomElem) elem).getData()));
                        if (custom == null) {
                            continue;
                        }
                        // Type 7 is a gift. Its content is cast to RecieveGiftCusEntity and queued
                        // for animation before the gift is listed.
                        if (custom.getType() == 7) {
                            giftManger.addGift((RecieveGiftCusEntity) custom.getContent());
                        }
                        // Only gift (7), chat text (13) and entry (6) customs are listed. A host
                        // start (8) or leave (9) notice, for example, is parsed but not shown.
                        if (custom.getType() == 7 || custom.getType() == 13 || custom.getType() == 6) {
                            addChat(elem, msg);
                        }
                    }
                }
            }
            // Returning false does not consume the messages, so later listeners get them as well.
            return false;
        }
    };

    private void addChat(TIMElem elem, TIMMessage msg) {
        // Wraps one element with its message's sender, time, type and status, appends it, and
        // scrolls to the newest row.
        LiveChatEntity entity = new LiveChatEntity();
        entity.setElem(elem);
        entity.setIsSelf(msg.isSelf());
        entity.setTime(msg.timestamp());
        entity.setType(msg.getConversation().getType());
        entity.setSenderName(msg.getSender());
        entity.setStatus(msg.status());
        chatList.add(entity);
        chatAdapter.notifyDataSetChanged();
        // With n rows this selects index n-1, so the new message is visible.
        msg_list.setSelection(chatList.size() - 1);
    }

    /**
     * 发一条自定义消息到直播间群；showInList 为 true 时发送成功后加入自己的聊天列表
     */
    private void sendCustom(String json, final boolean showInList) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes());
        // A non-zero result means the element was not added. The message is then dropped with only
        // a log line.
        if (msg.addElement(elem) != 0) {
            LogFactory.createLog(TAG).e("addElement failed");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);
                // Only sends that the user sees get a failure toast; silent notices just log the
                // error.
                if (showInList) {
                    ToastUtil.showToast(activity, "发送消息失败. code: " + code);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (showInList) {
                    // The listed element is taken from the sent message, which holds the single
                    // custom element added above.
                    addChat(timMessage.getElement(0), timMessage);
                }
            }
        });
    }

    private void sendCustom(int type, Object content, boolean showInList) {
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        customMsgEntity.setType(type);
        customMsgEntity.setContent(content);
        // Wraps the content together with its type and serializes both through Gson, e.g. type 13
        // with a TextCusEntity.
        sendCustom(GsonHelper.getInstance().getJsonStr(customMsgEntity), showInList);
    }

    /**
     * 直播间通知：6 进入、8 主播开播、9 主播离开。内容里的用户资料放在 user_info 下，与聊天列表的读法一致
     */
    private void sendLiveNotice(int type, String message) {
        // Requires the logged-in user's profile. Its id, its name twice (as user_name and as
        // truename) and its avatar go into user_info.
        UserBean my = RosterData.getInstance().getMy();
        try {
            JSONObject userInfo = new JSONObject().put("user_id", my.getUser_id())
                    .put("user_name", my.getTruename()).put("truename", my.getTruename())
                    .put("avatar", my.getAvatar());
            JSONObject content = new JSONObject().put("user_info", userInfo).put("message", message);
            // Builds {"type":t,"content":{"user_info":{...},"message":...}} and sends it unlisted.
            // A JSON error only prints a stack trace, and nothing is sent.
            sendCustom(new JSONObject().put("type", type).put("content", content).toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendText() {
        String text = msg_et.getText().toString();
        // Empty input sends nothing, but text made only of spaces is still sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        UserBean my = RosterData.getInstance().getMy();
        TextCusEntity textCusEntity = new TextCusEntity();
        textCusEntity.setText(text);
        textCusEntity.setNickname(my.getTruename());
        textCusEntity.setAvatar(my.getAvatar());
        textCusEntity.setTitleInRoom(my.getTitleInRoom());
        textCusEntity.setTitleInRoomBgColor(my.getTitleInRoomBgColor());
        textCusEntity.setTitleInRoomFontColor(my.getTitleInRoomFontColor());
        // Chat text goes out as custom type 13, carrying the sender's name, avatar and room-title
        // styling, and is listed once the send succeeds.
        sendCustom(13, textCusEntity, true);
        // The input box is cleared as soon as the send starts, not when it succeeds.
        msg_et.setText("");
        DHRosterUIUtils.hideSoftKeyboard(activity, msg_et);
    }

    /**
     * 送礼物（打赏窗口扣费成功后调用）：播放礼物动画并把礼物消息发到直播间群。
     * 单发礼物（series 1）关闭打赏窗口，连击礼物保留窗口继续连击。
     */
    public void sendCustomGift(GiftEntity giftEntity, int count) {
        if (giftEntity.getGiftSeries() == 1) {
            rewardPopupWindow.closePopupWindow();
        }
        UserBean my = RosterData.getInstance().getMy();
        RecieveGiftCusEntity entity = new RecieveGiftCusEntity();
        entity.setGift_name(giftEntity.getGiftName());
        entity.setGift_img(giftEntity.getGiftUrl());
        entity.setSender_name(my.getTruename());
        entity.setSender_avatar(my.getAvatar());
        entity.setSender_corp(my.getCorp());
        entity.setSender_position(my.getPosition());
        entity.setSendGift_id(giftEntity.getGiftId());
        // The send time is in whole seconds: milliseconds divided by 1000, with the remainder
        // dropped.
        entity.setSend_time(System.currentTimeMillis() / 1000);
        entity.setTitleInRoom(my.getTitleInRoom());
        entity.setTitleInRoomBgColor(my.getTitleInRoomBgColor());
        entity.setTitleInRoomFontColor(my.getTitleInRoomFontColor());
        entity.setGift_count(count);
        entity.setGift_cdtimig(giftEntity.getGiftCdtiming());
        entity.setGift_timing(giftEntity.getGiftTiming());
        // The animation is queued here, before the send, so it plays whatever the send result is;
        // listing waits for success.
        giftManger.addGift(entity);
        // Gifts go out as custom type 7, which the receivers' listeners both animate and list.
        sendCustom(7, entity, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // dispose finishes the activity, and cleanup then runs in onDestroy.
                dispose();
                break;
            case R.id.send_btn:
                sendText();
                break;
            case R.id.gift_btn:
                // 礼物列表拉到后才能打开打赏窗口
                if (RosterData.getInstance().getGiftMenuEntity() != null) {
                    // A new window is built on every tap and kept in rewardPopupWindow for
                    // sendCustomGift to close.
                    rewardPopupWindow = new RewardPopupWindow(activity, groupId, RewardPopupWindow.TYPE_FROM_AV);
                    rewardPopupWindow.setBackGroundColor(getResources().getColor(R.color.black_85));
                    rewardPopupWindow.showAtLocation(av_root, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.share_btn:
                // Saves share type 4 with classroom_id before the share window opens. The window
                // itself gets studio_id as its id and type 4.
                SharePopupWindow.saveReportType(4, classroom_id);
                Bundle bundle = new Bundle();
                bundle.putString("id", studio_id);
                bundle.putInt("type_id", 4);
                new SharePopupWindow(activity, share_title, share_desc, share_url, share_icon, bundle, 4)
                        .showAtLocation(av_root, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.info_btn:
                Bundle info = new Bundle();
                // Forwards the room detail list from the launching intent, unchanged, to the info
                // screen.
                info.putSerializable("studio_detail_list",
                        getIntent().getExtras().getSerializable("studio_detail_list"));
                DHRosterUIUtils.startActivity(activity, LiveInfoActivity.class, info);
                break;
            case R.id.host_head:
                ChatUIUitl.startUserDetail(activity, room_user_id);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭直播间
     */
    public void dispose() {
        // Removes this activity through AppManager and then calls finish(); the teardown itself
        // happens in onDestroy.
        AppManager.getAppManager().finishActivity(this);
        finish();
    }

    /**
     * 不论从哪里关闭，都离开群聊和音视频房间，并上报离开直播
     */
    @Override
    protected void onDestroy() {
        // Removing the listener first stops any more messages from being appended while teardown
        // runs.
        TIMManager.getInstance().removeMessageListener(msgListener);
        if (isLiveCreater) {
            // The host's leave notice is sent before quitting the group, while this user is still
            // a member.
            sendLiveNotice(9, "主播离开了直播间");
        }
        // quitGroup runs asynchronously, and its outcome is only logged.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("quit group error " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogFactory.createLog(TAG).v("quit group success");
            }
        });
        ((RosterApplication) getApplication()).getQavsdkControl().exitRoom();
        ((RosterApplication) getApplication()).setHostInfo(null);
        UserApi.reportReplayClose(studio_id);
        // Shuts down the gift display that initView started.
        giftManger.distoryGiftManager();
        super.onDestroy();
    }
}
