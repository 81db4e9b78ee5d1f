/*
 * Drives a chat screen for either a one-to-one (C2C) conversation or a group conversation over the
 * TIM IM SDK. The launch extras choose the chat type and peer id. onCreate reads them, builds the
 * title bar, header and input bar, opens the conversation and registers an incoming-message
 * listener. Loaded messages become ChatEntity rows in listChatEntity, indexed by message id in
 * mapChatEntity. getMessage() rebuilds the whole history, getMessage(int) appends new arrivals,
 * and getSendMsg(int) merges the newest messages after each send. Text, @mentions, gifts and notes
 * go out as JSON custom elements, while photos, files and voice go through sendFile; separate HTTP
 * calls fill the group notice and live-teaching header.
 */
package com.gallenia.dhroster.im.activtiy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.im.adapter.ChatMsgListAdapter;
import com.gallenia.dhroster.im.bean.ChatEntity;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.SoundEntity;
import com.gallenia.dhroster.im.bean.custom.AiteCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonCusEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.c2c.UserInfoManagerNew;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.im.utils.CommonHelper;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.im.utils.GroupInfo;
import com.gallenia.dhroster.im.view.EmoGridView;
import com.gallenia.dhroster.im.view.RewardPopupWindow;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatSettingActivity;
import com.gallenia.dhroster.ui.activity.chat.GroupMemListActiviy;
import com.gallenia.dhroster.ui.activity.group.GroupLearnToolsForActivity;
import com.gallenia.dhroster.ui.activity.group.GroupSettingActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.SingleThreadService;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.BitmapUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.GsonHelper;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.BezierLineView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSnapshot;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;

/**
 * Implements OnClickListener itself, so a single onClick dispatches most input-bar and media-panel
 * buttons by view id. The base class supplies the layout from getLayoutId, and onCreate uses its
 * no-title setup.
 */
public class ChatNewActivity extends RosterAbscractActivity implements OnClickListener {

    // IM相关代码Start

    /**
     * HeadLayout:聊天对象头部的对象
     */
    private RelativeLayout chatheader_group_layout;
    /**
     * Group-header views show the notice title and content. The clear icon only hides the layout,
     * and the next getGroupHeaderState response that carries a notice title makes it visible
     * again.
     */
    private TextView chatheader_group_title_tv;
    private TextView chatheader_group_content_tv;
    private ImageView chatheader_group_clear_iv;
    /**
     * C2C header views are looked up only when mChatType is C2C. The send-error handlers rewrite
     * chatheader_c2c_tv when the server returns code 20006.
     */
    private LinearLayout chatheader_c2c_layout;
    private TextView chatheader_c2c_tv;
    /**
     * Second title-bar icon for group learning tools. setTitle gives it an image and a click
     * handler but leaves it GONE in both chat types.
     */
    private ImageView right_iv2;

    public static boolean bFromOrgPic = false;

    /**
     * The simple class name. It tags logs, and isTopActivity matches it against the class name of
     * the top activity.
     */
    private static final String TAG = ChatNewActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. FOR_SELECT_PHOTO and
     * FOR_START_CAMERA both lead to FOR_PHOTO_PREVIEW, whose result finally calls sendFile with an
     * image.
     */
    private static final int FOR_SELECT_PHOTO = 1;
    private static final int FOR_START_CAMERA = 2;
    private static final int FOR_SELECT_FILE = 3;
    private static final int FOR_PHOTO_PREVIEW = 4;
    /**
     * Public request codes for message context menus and settings. onActivityResult handles
     * FOR_NOTE_MENU and FOR_CHAT_IMAGE_MENU the same way and handles FOR_CUSTOM_TEXT_MENU together
     * with FOR_CHAT_TEXT_MENU.
     */
    public static final int FOR_CHAT_TEXT_MENU = 5;
    public static final int FOR_CHAT_IMAGE_MENU = 6;
    public static final int FOR_GROUPINFO = 7;
    public static final int FOR_TAKE_VEDIO = 8;
    public static final int FOR_NOTE_MENU = 10;
    public static final int FOR_SETTING = 11;
    public static final int EXTRA_BUY_GIFT_SUCC = 12;
    public static final int FOR_CUSTOM_TEXT_MENU = 13;
    /**
     * Values of the chat_menu_operation_result extra returned by those menus. A missing extra
     * reads as -1, and onActivityResult then returns without touching the list.
     */
    public static final int RESULT_CHAT_MENU_COPY = 1;
    public static final int RESULT_CHAT_MENU_DELETE = 2;
    public static final int RESULT_CHAT_MENU_RESEND = 3;
    public static final int RESULT_CHAT_MENU_SAVE = 4;
    /**
     * Shares the value 1 with RESULT_CHAT_MENU_COPY; the two are read from different request
     * codes, so they do not collide.
     */
    public static final int RESULT_TAKE_VEDIO_OK = 1;



    /**
     * Extra key for the caller's list position. initData reads it (default 0), and onBack returns
     * it in the result intent.
     */
    public static final String CHAT_ITEM_POSITION = "itemPos";

    /**
     * Extra key for the chat type. initData falls back to CHATTYPE_C2C when it is absent.
     */
    public static final String CHAT_TAPE = "chatType";

    /**
     * Peer extras: C2C launches fill USER_ID and USER_NAME, group launches fill GROUP_ID and
     * GROUP_NAME. Both ids end up in mStrPeerID.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String GROUP_ID = "groupID";
    public static final String GROUP_NAME = "groupName";

    /**
     * initData reads peer extras only for C2C and GROUP. initHeader and onInit treat any non-C2C
     * value like a group, while setTitle only configures C2C and GROUP explicitly.
     */
    public static final int CHATTYPE_C2C = 0;
    public static final int CHATTYPE_GROUP = 1;
    public static final int CHATTYPE_GROUP_SYSTEM = 2;


    /**
     * Position handed back to the caller through onBack.
     */
    private int itemPos;
    private int mChatType;
    /**
     * C2C user id or group id. It selects the conversation, filters incoming batches, forms sound
     * cache paths and read keys, and is sent to every server call.
     */
    private String mStrPeerID;
    private String mStrPeerName;
    private String mStrGroupName;
    /**
     * Temp file of the current voice recording. It is created by startRecording and read by
     * sendFile after the recording stops.
     */
    private File mPttFile;
    /**
     * Holds the start time in milliseconds while recording. stopRecording replaces it with the
     * duration in whole seconds, which sendFile puts on the sound element.
     */
    private long mPttRecordTime;
    private File mPhotoFile;
    /**
     * Path the camera app is told to write to. The FOR_START_CAMERA result reads it back, so it
     * must stay set between startCamera and that result.
     */
    private String mStrPhotoPath;
    private ClipboardManager mClipboard;
    /**
     * Created on the first press of the talk button and added to root_layout once. Later presses
     * only toggle its visibility, so its endpoints stay those of the first press.
     */
    private BezierLineView bezierLineView;
    /**
     * Maps each @-mentioned display name to its user id. onInit creates it as a TreeMap, so
     * sendCustomAite joins the ids in name order. Names no longer present in the input are pruned
     * on deletion, and the map is cleared after each send.
     */
    private Map<String, String> aiTaMap;

    /**
     * Self reference used as the Context inside anonymous listeners and callbacks.
     */
    private Activity activity;

    // 聊天List Listview
    private ListView mLVChatItems;
    // Emoji表情按钮
    private ImageView mImgBtnEmoji;
    // 媒体添加按钮
    private ImageView mImgBtnMedioPlus;
    // 聊天输入框 edittext
    private EditText mETMsgInput;
    // 聊天内容是否为空 textview
    private ImageView mImgBtnVoiceArrow;
    /**
     * Send button. It is shown while the input holds text and trades places with mImgBtnMedioPlus,
     * which is shown when the input is empty.
     */
    private TextView mBtnSendMsg;
    // 语音按钮
    private ImageView mBtnVoice;
    // 表情布局
    private LinearLayout mLLemojis;
    // 语音布局
    private RelativeLayout mRLVoice;
    // 语音 输入框
    private ImageView mBtnSendVoice;
    /**
     * Media panel holding the photo, camera, file, video, vote, question, gift and live buttons.
     */
    private LinearLayout mLLMedia;
    private LinearLayout ll_media2;
    private TextView center_tv_title;
    private LinearLayout send_vote_layout;
    private LinearLayout send_note_layout;
    private TextView tv_cancel;
    /**
     * Shows elapsed time while a voice recording runs. startRecording resets and starts it, and
     * both stopRecording variants hide and reset it.
     */
    private Chronometer chronometer;
    // 拍照button
    private Button mBtnSendPhoto;
    private Button mBtnToolCamera;
    private Button mBtnSendFile;
    private Button mBtnSendVote;
    private Button mBtnSendQuestion;
    private Button mBtnSendGift;
    private Button mBtnSendLive;

    private Button mBtnSendVideo;

    /**
     ***************************************** 表情 ****************************************
     */

    private EmoGridView emoGridView;

    /**
     * Shown while a scroll-triggered page of older history loads. It is hidden in both the success
     * and the error callback of getMessage().
     */
    private ProgressBar mPBLoadData;
    // 是否刷新
    public static boolean isRefresh = false;

    /**
     * Created lazily in startRecording and released and nulled by both stopRecording variants, so
     * every recording gets a freshly configured recorder.
     */
    private MediaRecorder mRecorder = null;

    private ImageView left_iv;
    private ImageView right_iv;
    /**
     * Banner counting messages that arrived while the list was not at its last row.
     */
    private TextView tv_new_msg;

    // 软键盘管理类
    private InputMethodManager inputKeyBoard;

    /**
     * TIM conversation for mStrPeerID, opened in onInit. All loading and sending go through it,
     * and the three load methods log and skip when it is null.
     */
    private TIMConversation conversation;

    /**
     * Injected root view. It hosts the Bezier line view and anchors the gift and live popups.
     */
    @InjectView(R.id.root_layout)
    RelativeLayout root_layout;
    /**
     * Adapter data holding one ChatEntity per message element, oldest first. A message with
     * several elements therefore produces several rows.
     */
    private List<ChatEntity> listChatEntity;
    /**
     * Index from message id to entity. For a multi-element message the id maps to the entity of
     * its last element, and getSendMsg uses this index to update rows in place instead of adding
     * duplicates.
     */
    private TreeMap<String, ChatEntity> mapChatEntity;
    /**
     * Received voice elements and their row positions. soundMap is keyed by element uuid, which
     * lets getMessage() correct positions after it reverses the list.
     */
    public List<SoundEntity> soundList;
    public Map<String, SoundEntity> soundMap;
    /**
     * Sender and tip user ids collected during a load and handed to getChatUserInfo.
     */
    private Set<String> idSet;

    /**
     * Injected reward view.
     */
    @InjectView(R.id.reward_view_ll)
    LinearLayout reward_view_ll;

    // 聊天记录界面的适配器
    private ChatMsgListAdapter adapter;
    /**
     * Gift popup built when the gift button is pressed. sendCustomGift closes it first, so that
     * method expects the popup to have been shown.
     */
    private RewardPopupWindow rewardPopupWindow;

    /**
     * Cancel target for voice recording. It is injected and then looked up again in onInit, and it
     * is visible only while the talk button is pressed.
     */
    @InjectView(R.id.btn_cancel_voice)
    ImageView btn_cancel_voice;

    // 控制 Messge 加载显示
    private int current = 0;
    /**
     * Paging state. mIsLoading blocks a second scroll-triggered load while one is running, and
     * mBMore becomes false once a page comes back short.
     */
    private boolean mIsLoading = false;
    private boolean mBMore = true;
    /**
     * Page size. mLoadMsgNum is the total window requested from the conversation and grows by 20
     * per page: 20, 40, 60.
     */
    private final int MAX_PAGE_NUM = 20;
    private int mLoadMsgNum = MAX_PAGE_NUM;
    /**
     * True until the first scroll-triggered page. While true, a short first load does not end
     * paging.
     */
    private boolean mBNerverLoadMore = true;
    /**
     * Level passed to TIMImageElem.setLevel. It starts at 1 and becomes 0 after a preview returns
     * with the original-picture flag, then stays 0 for later images on this screen.
     */
    private int mPicLevel = 1;


    private boolean isFirst = true;
    /**
     * Number shown in the new-message banner. getMessage(int) increments it per appended element,
     * and setNewMsgGone resets it.
     */
    private int count = 0;
    /**
     * Screen coordinates of the cancel button's top-left corner, captured on each talk-button
     * press. Move and release events test the raw touch point against this box.
     */
    private int cancelX = 0;
    private int cancelY = 0;
    /**
     * Live room type from the notice call. The live click maps "0" to video_live false and any
     * other value to true.
     */
    private String room_type = "0";
    /**
     * Title and body passed by send_note_handler to sendCustomNote after a successful note upload.
     */
    private String note_title;
    private String note_content;
    /**
     * Replay entries from the notice response, handed to RePlayActivity when the live status is
     * "3".
     */
    private ArrayList<HashMap<String, Object>> live_history_list=null;

    /**
     * Hides the new-message banner and resets the counter, so the next arrival counted shows
     * 新消息(1).
     */
    private void setNewMsgGone() {
        tv_new_msg.setVisibility(View.GONE);
        count = 0;
    }

    /**
     * Opens a one-to-one chat (chat type 0). CLEAR_TOP clears any activities stacked above an
     * existing instance of this screen.
     */
    public static void startC2CChatActivity(
            Activity activity, String friend_id, String friend_name) {
        Intent intent = new Intent(activity, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CHAT_TAPE, 0);
        intent.putExtra(USER_NAME, friend_name);
        intent.putExtra(USER_ID, friend_id);
        activity.startActivity(intent);
    }

    /**
     * Opens a group chat (chat type 1) using the same CLEAR_TOP launch.
     */
    public static void startGroupChatActivity(
            Activity activity, String group_id, String group_name) {
        Intent intent = new Intent(activity, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CHAT_TAPE, 1);
        intent.putExtra(GROUP_ID, group_id);
        intent.putExtra(GROUP_NAME, group_name);
        activity.startActivity(intent);
    }

    /**
     * Returns no centred title; setTitle fills center_tv_title itself.
     */
    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * Uses onCreateNoTitle instead of super.onCreate, hence the lint suppression. The order
     * matters: initData sets mChatType and mStrPeerID, which setTitle, initHeader and onInit all
     * branch on. onInit opens the conversation, and the first history load happens in onResume
     * because isRefresh is set here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        isRefresh = true;
        initData();
        setTitle();
        initHeader();
        onInit();// 初始化组件控件
        // The listen status is switched on here and in onResume, and off in onPause, onStop and
        // onDestroy.
        MySelfUtil.setListenStaus(this, true);
    }

    /**
     * 初始化聊天对象头部显示
     */
    private void initHeader() {
        // The live-teaching entry starts hidden. Only a notice response that names a live host can
        // make it visible.
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        live_tv = (TextView) findViewById(R.id.live_tv);
        live_layout.setVisibility(View.GONE);
        // C2C screens request the mark-chat state. Group screens wire the notice header, the live
        // entry and the gift list request, which happens only for groups.
        if (mChatType == CHATTYPE_C2C) {
            chatheader_c2c_layout = (LinearLayout) findViewById(R.id.chatheader_c2c_layout);
            chatheader_c2c_tv = (TextView) findViewById(R.id.chatheader_c2c_tv);
            getC2CHeaderState();
        } else {
            chatheader_group_layout = (RelativeLayout) findViewById(R.id.chatheader_group_layout);
            chatheader_group_title_tv = (TextView) findViewById(R.id.chatheader_group_title_tv);
            chatheader_group_content_tv = (TextView) findViewById(R.id.chatheader_group_content_tv);
            chatheader_group_clear_iv = (ImageView) findViewById(R.id.chatheader_group_clear_iv);
            chatheader_group_clear_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    chatheader_group_layout.setVisibility(View.GONE);

                }
            });
            // Acts on the state saved by the last notice response. The live host (live_user_id
            // equal to the own UID) gets the start-live popup, other members join the room when
            // the status is "1" or open replays when it is "3", and status "4" does nothing.
            live_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Compares against AppConstant.UID as a string because the response stores the
                    // host id as text.
                    if (live_user_id.equals(String.valueOf(AppConstant.UID))) {
                        MySelfUtil.showLivePopu(activity, mStrPeerID, root_layout);
                    } else if (liveStatus.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("groupid", mStrPeerID);
                        bundle.putInt("roomnum", live_room_id);
                        bundle.putString("selfIdentifier", live_user_id);
                        // Besides the room number and host id, the join bundle carries room_type
                        // both as raw text and as the video_live flag.
                        if (room_type.equals("0")) {
                            bundle.putBoolean("video_live", false);
                        } else {
                            bundle.putBoolean("video_live", true);
                        }
                        bundle.putString("room_type", room_type);
                        DHRosterUIUtils.startActivity(activity, EnterLiveRoomActivity.class, bundle);
                    } else if (liveStatus.equals("3")) {
                        // Hands the stored replay list to RePlayActivity together with the group
                        // id.
                        RePlayActivity.startRePlayActivity(activity,mStrPeerID,live_history_list);
                    } else if (liveStatus.equals("4")) {

                    }

                }
            });
            // Requests the gift list for this group through ChatApi.
            getGiftList();
        }
    }
    /**
     * Exposes the peer or group id.
     */
    public String getStrPeerId() {
        return mStrPeerID;
    }


    private void getGiftList(){
        ChatApi.getGiftList(mStrPeerID);
    }

    /**
     * Live state from the last successful notice response. liveStatus stays null and live_room_id
     * stays 0 until such a response arrives.
     */
    private LinearLayout live_layout;
    private TextView live_tv;
    private String live_user_id;
    private int live_room_id;
    private String liveStatus;

    /**
     * Fetches the group notice and live-teaching state. It runs on every onResume and again when
     * an appended custom message has type 8 or 9. The map comes from parseChatNotice, and a
     * missing code makes the unboxing throw, which ends in onFailure and only prints the trace.
     */
    private void getGroupHeaderState() {
        UserApi.getChatNotice(mStrPeerID, new AsyncHttpResponseHandler() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("getChatNotice").d("remote result:" + result);
                // The parsed map is read with casts, so any type mismatch in the response also
                // lands in the catch below.
                final Map<String, Object> map = JsonParse.getJsonParse().parseChatNotice(result);
                try {
                    int code = (Integer) map.get("code");
                    final String msg = (String) map.get("msg");
                    if (code == 0) {
                        String notice_title = (String) map.get("notice_title");
                        final String notice_link = (String) map.get("notice_link");
                        String notice_content = (String) map.get("notice_content");
                        String is_on_live = (String) map.get("is_on_live");
                        String live_uid = (String) map.get("live_uid");
                        String room_id=(String) map.get("live_room_id");
                        live_history_list=(ArrayList<HashMap<String, Object>>) map.get("live_history_list");
                        room_type=(String) map.get("room_type");
                        // 设置视频直播
                        liveStatus = is_on_live;
                        // The live entry changes only when the response names a live host. With an
                        // empty live_uid, the earlier visibility and live_user_id stay as they
                        // were.
                        if (!TextUtils.isEmpty(live_uid)) {
                            live_user_id = live_uid;
                            if (live_uid.equals(String.valueOf(AppConstant.UID))) {
                                live_layout.setVisibility(View.VISIBLE);
                                live_tv.setText("开启直播教学 >>");
                            } else if (is_on_live.equals("1")) {// 直播中
                                // The room id is parsed only for status "1", the only state whose
                                // click reads live_room_id.
                                live_room_id = Integer.parseInt(room_id);
                                live_layout.setVisibility(View.VISIBLE);
                                live_tv.setText("进入直播教学 >>");
                            } else if (is_on_live.equals("3")) {// 可回放
                                live_layout.setVisibility(View.VISIBLE);
                                live_tv.setText("直播教学回放 >>");
                            } else {
                                live_layout.setVisibility(View.GONE);
                            }
                        }

                        // A non-empty notice title shows the header. Tapping it passes notice_link
                        // to CommonUtils.handleScheme only when the link is non-empty.
                        if (!StringUtils.isEmpty(notice_title)) {
                            chatheader_group_layout.setVisibility(View.VISIBLE);
                            chatheader_group_title_tv.setText(notice_title);
                            chatheader_group_content_tv.setText(notice_content);
                            chatheader_group_layout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(notice_link)) {
                                        CommonUtils.handleScheme(ChatNewActivity.this, notice_link);
                                    }
                                }
                            });
                        } else {
                            chatheader_group_layout.setVisibility(View.GONE);
                        }

                    } else if (code == 2000) {
                        // Code 2000 is forwarded to the application handler as TOKEN_CODE_ERROR.
                        // Every server callback in this class uses the same pattern.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        LogFactory.createLog("getGroupHeaderState").d("remote result:" + "code" + code
                                + "msg" + msg);
                    }
                } catch (Exception e) {
                    // Any cast or parse failure on the success path is handed to onFailure, so a
                    // malformed body only prints a stack trace.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }

        });
    }

    /**
     * Queries the mark-chat state for the C2C peer. Code 0 changes nothing on screen, code 2000
     * raises the token error, and other codes are only logged.
     */
    private void getC2CHeaderState() {
        UserApi.getMarkChat(mStrPeerID, new AsyncHttpResponseHandler() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog("getMarkChat").d("remote result:" + result);
                final Map<String, Object> map = JsonParse.getJsonParse().parseMarkChat(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {

                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        LogFactory.createLog("getProvinceAndCity").d("remote result:" + "code" + code
                                + "msg" + msg);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }

        });
    }

    /**
     * Reads the launch extras. Without extras, every field keeps its default: mChatType 0 (C2C)
     * and mStrPeerID null.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            itemPos = getIntent().getIntExtra(CHAT_ITEM_POSITION, 0);
            mChatType = getIntent().getIntExtra(CHAT_TAPE, CHATTYPE_C2C);
            if (mChatType == CHATTYPE_C2C) {
                mStrPeerID = getIntent().getStringExtra(USER_ID);
                mStrPeerName = getIntent().getStringExtra(USER_NAME);
            } else if (mChatType == CHATTYPE_GROUP) {
                mStrPeerID = getIntent().getStringExtra(GROUP_ID);
                mStrGroupName = getIntent().getStringExtra(GROUP_NAME);
            }
        }
    }

    /*
     *  头部的设置
     */
    private void setTitle() {
        // Sets up the title bar. Back leaves through onBack, and right_iv opens chat or group
        // settings with request code FOR_SETTING.
        left_iv = (ImageView) findViewById(R.id.left_iv);
        left_iv.setVisibility(View.VISIBLE);

        right_iv = (ImageView) findViewById(R.id.right_iv);
        right_iv.setVisibility(View.VISIBLE);

        right_iv2 = (ImageView) findViewById(R.id.right_iv2);
        right_iv2.setVisibility(View.GONE);

        if (mChatType == CHATTYPE_C2C) {
            right_iv.setImageResource(R.drawable.v2_per);
            right_iv2.setVisibility(View.GONE);

        } else if (mChatType == CHATTYPE_GROUP) {
            right_iv.setImageResource(R.drawable.v2_group_more);
            right_iv2.setImageResource(R.drawable.v2_icon_study);
            right_iv2.setVisibility(View.GONE);

            // 群学习工具的点击按钮
            right_iv2.setOnClickListener(new OnClickListener() {

                // Opens the group learning tools with the group id and name; the icon carrying
                // this handler stays GONE.
                @Override
                public void onClick(View v) {

                    Bundle learnBbundle = new Bundle();
                    learnBbundle.putString("group_id", mStrPeerID);
                    learnBbundle.putString("group_name", mStrGroupName);
                    DHRosterUIUtils.startActivity(activity, GroupLearnToolsForActivity.class,
                            learnBbundle);

                }
            });
        }

        // Settings are started for a result so that a RESULT_OK return sets isRefresh, and the
        // next onResume then reloads the history.
        right_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatType == CHATTYPE_C2C) {
                    DHRosterUIUtils.hideSoftKeyboard(activity, mETMsgInput);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", mStrPeerID);
                    DHRosterUIUtils.startActivityForResult(activity, ChatSettingActivity.class, bundle,
                            FOR_SETTING);
                } else if (mChatType == CHATTYPE_GROUP) {

                    DHRosterUIUtils.hideSoftKeyboard(activity, mETMsgInput);
                    Bundle bundle = new Bundle();
                    bundle.putString("group_id", mStrPeerID);
                    bundle.putString("group_name", mStrGroupName);
                    DHRosterUIUtils.startActivityForResult(activity, GroupSettingActivity.class, bundle,
                            FOR_SETTING);

                }
            }
        });

        center_tv_title = (TextView) findViewById(R.id.center_tv_title);

        // The title-bar back icon takes the same path as the explicit back action: keyboard
        // hidden, result set, then finish.
        left_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBack();
            }
        });
    }

    /**
     * Binds the input bar and media panel and opens the conversation. It creates the lists, maps
     * and adapter, registers msgListener, and installs the text, key, voice-touch, list-touch and
     * scroll listeners. It must run after initData, because the conversation type and the
     * group-only tools depend on mChatType.
     */
    protected void onInit() {

        // 聊天list 显示部分
        mLVChatItems = (ListView) findViewById(R.id.lv_msg_items);

        // Emoji表情按钮
        mImgBtnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        // These controls share this activity's onClick. Before it branches, onClick shows the
        // voice button and hides the send button.
        mImgBtnEmoji.setOnClickListener(this);

        // 媒体添加按钮
        mImgBtnMedioPlus = (ImageView) findViewById(R.id.btn_media_pls);
        mImgBtnMedioPlus.setOnClickListener(this);
        // 聊天输入框 edittext
        mETMsgInput = (EditText) findViewById(R.id.et_msg_input);
        mETMsgInput.setOnClickListener(this);

        // 语音按钮
        mImgBtnVoiceArrow = (ImageView) findViewById(R.id.iv_voice_arrow);
        mImgBtnVoiceArrow.setOnClickListener(this);

        // 聊天内容是否为空 textview
        mBtnSendMsg = (TextView) findViewById(R.id.btn_send_msg);
        mBtnSendMsg.setOnClickListener(this);

        mBtnVoice = (ImageView) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);
        // 语音布局
        mRLVoice = (RelativeLayout) findViewById(R.id.rl_voice);
        mBtnSendVoice = (ImageView) findViewById(R.id.btn_send_voice);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // 拍照正方形
        mLLMedia = (LinearLayout) findViewById(R.id.ll_media);
        mBtnSendPhoto = (Button) findViewById(R.id.btn_send_photo);
        mBtnSendPhoto.setOnClickListener(this);
        mBtnToolCamera = (Button) findViewById(R.id.btn_camera);
        mBtnToolCamera.setOnClickListener(this);
        mBtnSendFile = (Button) findViewById(R.id.btn_send_file);
        mBtnSendFile.setOnClickListener(this);

        mBtnSendVideo = (Button) findViewById(R.id.btn_micro_video);
        mBtnSendVideo.setOnClickListener(this);

        mBtnSendVote = (Button) findViewById(R.id.btn_send_vote);
        mBtnSendVote.setOnClickListener(this);

        // Looked up again over the injected reference, so both point to the same cancel view.
        btn_cancel_voice = (ImageView) findViewById(R.id.btn_cancel_voice);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        send_vote_layout = (LinearLayout) findViewById(R.id.send_vote_layout);

        send_note_layout = (LinearLayout) findViewById(R.id.send_note_layout);
        // 发送问答
        mBtnSendQuestion = (Button) findViewById(R.id.btn_send_question);
        mBtnSendQuestion.setOnClickListener(this);
        // 发送礼物
        mBtnSendGift = (Button) findViewById(R.id.btn_send_gift);
        mBtnSendGift.setOnClickListener(this);
        // 视频直播
        mBtnSendLive = (Button) findViewById(R.id.btn_send_live);
        mBtnSendLive.setOnClickListener(this);

        ll_media2 = (LinearLayout) findViewById(R.id.ll_media2);
        tv_new_msg = (TextView) findViewById(R.id.tv_new_msg);
        // Tapping the banner moves the list toward the end and clears the banner and its counter.
        tv_new_msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLVChatItems.setSelection(mLVChatItems.getBottom());
                setNewMsgGone();
            }
        });

        // A TreeMap, so iteration in sendCustomAite follows name order.
        aiTaMap = new TreeMap<>();

        // C2C hides the group-only tools with INVISIBLE rather than GONE, so the media panel keeps
        // their slots and the remaining buttons do not shift.
        if (mChatType == CHATTYPE_C2C) {
            mBtnSendVote.setVisibility(View.INVISIBLE);
            send_vote_layout.setVisibility(View.INVISIBLE);
            send_note_layout.setVisibility(View.INVISIBLE);
            mBtnSendQuestion.setVisibility(View.INVISIBLE);
            mBtnSendGift.setVisibility(View.INVISIBLE);
            mBtnSendLive.setVisibility(View.INVISIBLE);
        } else {
            send_vote_layout.setVisibility(View.VISIBLE);
            send_note_layout.setVisibility(View.VISIBLE);
            mBtnSendVote.setVisibility(View.VISIBLE);
            mBtnSendQuestion.setVisibility(View.VISIBLE);
            mBtnSendGift.setVisibility(View.VISIBLE);
            mBtnSendLive.setVisibility(View.VISIBLE);
        }

        // 设置表情
        emoGridView = (EmoGridView) findViewById(R.id.emo_gridview);

        mPBLoadData = (ProgressBar) findViewById(R.id.pb_load_more);

        inputKeyBoard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard stays closed on entry; onResume reopens it after 500 ms only when draft
        // text exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (mChatType == CHATTYPE_C2C) {

            // 标题
            center_tv_title.setText(mStrPeerName);

            // One-to-one conversation keyed by the peer user id.
            conversation = IMMsgHelper.getConversation(TIMConversationType.C2C, mStrPeerID);
            LogFactory.createLog(TAG).e("mStrPeerID====>" + mStrPeerID);
        } else {

            // Group conversation keyed by the group id; this branch also runs for any chat type
            // other than C2C.
            conversation = IMMsgHelper.getConversation(TIMConversationType.Group, mStrPeerID);
            LogFactory.createLog(TAG).e(
                    "group chat, id:" + mStrGroupName + ":" + mStrPeerID + ":" + conversation);
            center_tv_title.setText(mStrGroupName);
        }
        // Fresh containers for this screen. The load methods clear or fill them and then call
        // notifyDataSetChanged.
        listChatEntity = new ArrayList<ChatEntity>();
        mapChatEntity = new TreeMap<String, ChatEntity>();
        idSet = new HashSet<String>();
        soundList = new ArrayList<SoundEntity>();
        soundMap = new HashMap<String, SoundEntity>();
        // The adapter is built over listChatEntity together with the peer id.
        adapter = new ChatMsgListAdapter(activity, listChatEntity, mStrPeerID);
        mLVChatItems.setAdapter(adapter);
        if (mLVChatItems.getCount() > 1) {
            mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
        }
        // Registered here and removed in onDestroy through TIMManager. The listener ignores
        // batches while this screen is not the top activity.
        IMInitHelper.addMessageListener(msgListener);
        // The emoji grid must be wired before it is first shown from the emoji button.
        initEmoji();

        /*
         * 主要用于监听输入框内容变化时发送消息按钮的显示与隐藏
         */
        mETMsgInput.addTextChangedListener(new TextWatcher() {

            // Non-empty text swaps the plus button for send. In a group, typing "@" as the last
            // character removes it and opens the member list, and the chosen member comes back
            // through editmETMsgInput. Deleting anywhere but the end prunes aiTaMap entries whose
            // name is no longer in the text.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mImgBtnMedioPlus.setVisibility(View.GONE);
                    mBtnSendMsg.setVisibility(View.VISIBLE);

                    // count is the number of characters inserted by this change, so 0 means a pure
                    // deletion.
                    if (count > 0) {// 新增字符
                        // 群聊天页面的@操作
                        if (mChatType == CHATTYPE_GROUP) {
                            // substring(start) covers the edit point to the end of the text. For
                            // "hi" plus "@" at start 2 it yields "@", but an "@" typed before
                            // existing text yields a longer string and is kept.
                            String lastStr = charSequence.toString().substring(start);
                            if (lastStr.equals("@")) {
                                String contentStr = mETMsgInput.getText().toString();
                                // Cutting the "@" re-enters this watcher as a whole-text change.
                                // For "hi@" the new text "hi" starts at 0 and is not "@", so the
                                // member list is not opened twice.
                                mETMsgInput.setText(contentStr.substring(0, contentStr.length() - 1));
                                Bundle bundle = new Bundle();
                                bundle.putString("group_id", mStrPeerID);
                                DHRosterUIUtils.startActivity(activity, GroupMemListActiviy.class, bundle);

                            }
                        }
                    } else {
                        // 删除的不是最后位置
                        if (mETMsgInput.getSelectionStart() != charSequence.toString().length()) {
                            // Each remaining mention is checked by substring search, so "@Tom"
                            // survives while any occurrence of "Tom" is still in the text.
                            Iterator<Map.Entry<String, String>> iter = aiTaMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                                if (!charSequence.toString().contains(entry.getKey())) {
                                    iter.remove();
                                }
                            }
                            LogFactory.createLog(TAG).e("@功能的Map数据输出--中间:" + String.valueOf(aiTaMap));
                        }
                    }
                } else {

                    // Empty text shows the plus button again.
                    mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                    mBtnSendMsg.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        /**
         * 删除键的onkey监听事件，主要用于聊天页面群消息@人数的数据变化
         */
        mETMsgInput.setOnKeyListener(new View.OnKeyListener() {
            // In a group, a DEL press with the cursor at the end and text ending in "@name "
            // removes the whole mention in one stroke. The text is split on spaces and every token
            // except the last is rebuilt, each followed by a space.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mChatType == CHATTYPE_GROUP) {
                    String content = mETMsgInput.getText().toString();
                    // split drops trailing empty strings, so "hi @Tom " becomes ["hi", "@Tom"] and
                    // the last token is the mention.
                    String strs[] = content.split(" ");
                    String endStr = "";
                    StringBuffer stringBuffer = new StringBuffer();
                    if (strs.length > 0) {
                        endStr = strs[strs.length - 1];
                    }

                    // Handles only the key-down of DEL, and only when the text ends with a space
                    // and its last token starts with "@".
                    if (keyCode == android.view.KeyEvent.KEYCODE_DEL
                            && event.getAction() == KeyEvent.ACTION_DOWN && content.endsWith(" ")
                            && endStr.startsWith("@")) {
                        // A DEL with the cursor elsewhere falls through to the editor and the text
                        // watcher's pruning.
                        if (mETMsgInput.getSelectionStart() == content.length()) {
                            // "@Tom " gives one token and leaves a single space, "hi @Tom " gives
                            // two and leaves "hi ", and "a b @Tom " gives three and leaves "a b ".
                            switch (strs.length) {
                                case 1:
                                    stringBuffer.append(" ");
                                    break;
                                case 2:
                                    stringBuffer.append(strs[0]);
                                    stringBuffer.append(" ");
                                    break;
                                default:
                                    for (int i = 0; i < strs.length - 1; i++) {
                                        stringBuffer.append(strs[i]);
                                        stringBuffer.append(" ");
                                    }
                                    break;
                            }

                            // The rebuilt text replaces the input and the cursor goes to its end.
                            mETMsgInput.setText(stringBuffer.toString());
                            mETMsgInput.setSelection(stringBuffer.length());

                            // The text is already shortened, so the removed mention's entry drops
                            // out of aiTaMap here.
                            Iterator<Map.Entry<String, String>> iter = aiTaMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                                if (!stringBuffer.toString().contains(entry.getKey())) {
                                    iter.remove();
                                }
                            }
                            LogFactory.createLog(TAG).e("@功能的Map数据输出--末尾:" + String.valueOf(aiTaMap));
                            // Consuming the key stops the editor from deleting one more character.
                            return true;
                        }
                    }
                }
                // Other keys, and every key in C2C chats, reach the editor normally.
                return false;
            }
        });
        // Push-to-talk. DOWN shows the cancel target and line and starts recording with the 60 s
        // timer, and MOVE highlights cancel while the finger is over it. UP stops the recording
        // and sends it unless released over cancel, with isTimering telling UP whether the timer
        // already finished and sent it.
        mBtnSendVoice.setOnTouchListener(new OnTouchListener() {

            // setBackground needs API 16, which this annotation declares.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        // The cancel target is made visible before its position is read, and the
                        // position is captured on every press.
                        case MotionEvent.ACTION_DOWN:
                            btn_cancel_voice.setVisibility(View.VISIBLE);
                            mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn_pre);
                            // getLocationOnScreen gives screen coordinates, matching the raw event
                            // coordinates compared during MOVE and UP.
                            int[] location = new int[2];
                            btn_cancel_voice.getLocationOnScreen(location);
                            cancelX = location[0];
                            cancelY = location[1];
                            LogFactory.createLog().d(
                                    "PTTTlocationY=" + cancelY + "locationX=" + cancelX);
                            int[] loc1 = new int[2];

                            mBtnSendVoice.getLocationOnScreen(loc1);

                            if (bezierLineView == null) {
                                // The line runs from the talk button's right edge, at its top plus
                                // 80 px, to the cancel button's top-left corner.
                                bezierLineView = new BezierLineView(activity,
                                        loc1[0] + mBtnSendVoice.getWidth(), loc1[1] + 80,
                                        cancelX, cancelY);

                                root_layout.addView(bezierLineView);
                            }
                            bezierLineView.setVisibility(View.VISIBLE);

                            // Recording starts only after the overlays are placed. Exceptions
                            // inside startRecording are caught there.
                            startRecording();

                            LogFactory.createLog().d("PTT_ACTION_DOWN");
                            break;
                        // The hit test uses strict inequalities. With cancelX 100 and width 60,
                        // only raw x between 100 and 160 (both excluded) counts as over the
                        // target.
                        case MotionEvent.ACTION_MOVE:
                            LogFactory.createLog().d("PTT_ACTION_MOVE");
                            float action_newY = event.getRawY();
                            float action_newX = event.getRawX();
                            LogFactory.createLog().d(
                                    "PTTTTaction_newY=" + event.getRawY() + "action_newX="
                                            + event.getRawX());
                            if (action_newX > cancelX
                                    && action_newX < cancelX + btn_cancel_voice.getWidth()
                                    && action_newY > cancelY
                                    && action_newY < cancelY + btn_cancel_voice.getHeight()) {
                                tv_cancel.setVisibility(View.VISIBLE);
                                btn_cancel_voice.setBackground(getResources().getDrawable(
                                        R.drawable.oval_annulus_gray_bg));
                            } else {
                                tv_cancel.setVisibility(View.GONE);
                                btn_cancel_voice.setBackground(getResources().getDrawable(
                                        R.drawable.oval_annulus_white_bg));
                            }
                            LogFactory.createLog().d("PTT_ACTION_MOVE");
                            break;
                        // Overlays are hidden first so the screen resets whichever way the release
                        // goes.
                        case MotionEvent.ACTION_UP:
                            float action_upY = event.getRawY();
                            float action_upX = event.getRawX();
                            btn_cancel_voice.setVisibility(View.INVISIBLE);
                            bezierLineView.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.GONE);
                            btn_cancel_voice.setBackground(getResources().getDrawable(
                                    R.drawable.oval_annulus_white_bg));
                            // 松手位置在取消按钮上：停止录音但不发送
                            if (action_upX > cancelX
                                    && action_upX < cancelX + btn_cancel_voice.getWidth()
                                    && action_upY > cancelY
                                    && action_upY < cancelY + btn_cancel_voice.getHeight()) {
                                // Released over cancel: if the timer is still running, it is
                                // cancelled and the recorder stopped without the duration check,
                                // and nothing is sent. If the timer already finished, that path
                                // has sent the recording and the release only returns.
                                if (isTimering) {// 本地时间到没到
                                    isTimering = false;
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn);
                                    LogFactory.createLog(TAG).e("stop record");

                                    // Passing false skips the minimum-length check, since this
                                    // recording is discarded anyway.
                                    if (!stopRecording(false)) {
                                        LogFactory.createLog(TAG).e("recording ret false");
                                        return true;
                                    }
                                } else {
                                    return true;
                                }

                                break;
                            }
                            // Normal release. stopRecording() rejects takes under 1000 ms and
                            // converts mPttRecordTime to seconds before sendFile reads it.
                            if (isTimering) {
                                isTimering = false;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn);
                                LogFactory.createLog(TAG).e("stop record");

                                // A failed stop or a too-short take returns here, and nothing is
                                // sent.
                                if (!stopRecording()) {
                                    LogFactory.createLog(TAG).e("recording ret false");
                                    return true;
                                }
                                LogFactory.createLog().d("PTT_ACTION_UP");
                                // The recording is sent as a sound element from the temp file.
                                sendFile(mPttFile.getAbsolutePath(), TIMElemType.Sound);
                            }

                            break;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the recorder or drawables returns false, so
                    // the event is reported as not handled.
                    e.printStackTrace();
                    return false;
                }
                // The talk button consumes every touch event it handles.
                return true;
            }
        });
        // Any touch on the list closes the keyboard and every panel and restores the text input.
        mLVChatItems.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideMsgIputKeyboard();
                mImgBtnVoiceArrow.setVisibility(View.GONE);
                mRLVoice.setVisibility(View.GONE);
                mLLMedia.setVisibility(View.GONE);
                emoGridView.setVisibility(View.GONE);
                mETMsgInput.setVisibility(View.VISIBLE);
                // Returning false lets the list scroll and handle item clicks normally.
                return false;
            }
        });
        // When the list settles at its first row and more history may exist, a larger window is
        // requested. For example mLoadMsgNum goes from 20 to 40, and getMessage() reloads
        // everything at that size.
        mLVChatItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Log.d(TAG, view.getFirstVisiblePosition() + ":" + mIsLoading + ":" + mBMore);
                        // All three conditions are needed: the top row is reached, no load is
                        // running, and the last page was full.
                        if (view.getFirstVisiblePosition() == 0 && !mIsLoading && mBMore) {
                            mPBLoadData.setVisibility(View.VISIBLE);

                            // From now on a short reply ends paging for good.
                            mBNerverLoadMore = false;
                            mIsLoading = true;

                            mLoadMsgNum += MAX_PAGE_NUM;
                            Log.d(TAG, "num:" + mLoadMsgNum);

                            // Voice playback is stopped before the rows are rebuilt.
                            adapter.stopCurrentPttMedia();

                            // After a 40-row reload the previously first row sits near index 20,
                            // so the reload reselects that index to keep the reader's place.
                            firstItemIndex = MAX_PAGE_NUM;
                            getMessage();

                        }
                        // Reaching the last row also clears the new-message banner.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            setNewMsgGone();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * Grid clicks insert emoji phrases or delete. The delete cell of page viewIndex has facesPos
     * (viewIndex+1)*20, capped by the total face count: page 1 gives 40, and with 50 faces page 2
     * gives 60 capped to 50.
     */
    private void initEmoji() {
        emoGridView.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(int facesPos, int viewIndex) {
                // Faces run in blocks of 20 per page, and a click whose facesPos equals the
                // computed value is treated as delete.
                int deleteId = (viewIndex + 1) * 20;
                if (deleteId > Emoparser.getInstance(activity).getNewResIdList().length) {
                    deleteId = Emoparser.getInstance(activity).getNewResIdList().length;
                }
                // Delete works on the end of the text, wherever the cursor is.
                if (deleteId == facesPos) {

                    String msgContent = mETMsgInput.getText().toString();
                    if (msgContent.isEmpty()) {
                        return;
                    } else {
                        // A trailing "]" removes back to the last "[", so "hi[x]" becomes "hi".
                        // Otherwise one character goes, and "hi" becomes "h".
                        if (msgContent.contains("[") && msgContent.contains("]")
                                && "]".equals(msgContent.substring(msgContent.length() - 1, msgContent.length()))) {
                            msgContent = msgContent.substring(0, msgContent.lastIndexOf("["));
                        } else {
                            msgContent = msgContent.substring(0, msgContent.length() - 1);
                        }
                        // The shortened text is rendered again as emoji spans at scale 0.7.
                        mETMsgInput.setText(Emoparser.getInstance(activity).emoCharsequence(
                                msgContent, 0.7f));
                    }

                } else {
                    // Looks up the phrase for the face's resource id. A missing phrase inserts
                    // nothing.
                    int resId = Emoparser.getInstance(activity).getNewResIdList()[facesPos];
                    String pharse = (String) Emoparser.getInstance(activity).getIdPhraseMap().get(resId);
                    int startIndex = mETMsgInput.getSelectionStart();
                    Editable edit = mETMsgInput.getEditableText();
                    // An out-of-range cursor, or one at the end, appends; otherwise the phrase is
                    // inserted at the cursor.
                    if (startIndex < 0 || startIndex >= edit.length()) {
                        if (pharse != null) {
                            edit.append(Emoparser.getInstance(activity).emoCharsequence(pharse,
                                    0.7f));
                        }
                    } else {
                        if (pharse != null) {
                            edit.insert(startIndex, Emoparser.getInstance(activity)
                                    .emoCharsequence(pharse, 0.7f));
                        }
                    }

                }
                // The cursor ends at the end of the text after every grid click, including after
                // an insert in the middle.
                Editable edtable = mETMsgInput.getText();
                int position = edtable.length();
                Selection.setSelection(edtable, position);
            }
        });

        emoGridView.setAdapter();

    }

    /**
     * Receives each incoming batch from the SDK and returns false on every path. While this screen
     * is on top, it counts the batch's messages for this peer, updates the title on group-info
     * tips, and fetches that many newest messages. For a batch of 3 with 2 for this peer, it calls
     * getMessage(2).
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            LogFactory.createLog(TAG).e("new messge listnener:" + msgs.size());
            // Batches arriving while another screen is on top are not shown here.
            if (!isTopActivity())
                return false;

            // Counts only the messages for this peer.
            int mine = 0;
            for (TIMMessage msg : msgs) {
                // A null peer id or a null message ends the whole batch, including messages not
                // yet counted.
                if (mStrPeerID == null || msg == null)
                    return false;

                // 跳过其他会话的消息
                if (!mStrPeerID.equals(msg.getConversation().getPeer())) {
                    continue;
                }

                // A group-info tip renames the title at once, before the rows are fetched.
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
                    if (elem.getType() == TIMElemType.GroupTips) {
                        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                        if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                            mStrGroupName = tipsElem.getGroupName();
                            center_tv_title.setText(mStrGroupName);
                        }
                    }
                }

                // Every message for this peer counts once, however many elements it has.
                mine++;
            }
            // The newest messages of the conversation, as many as this batch brought for it.
            if (mine > 0) {
                // Nothing is fetched when the batch held no message for this peer.
                getMessage(mine);
            }
            // The return value is false on every path of this listener.
            return false;

        }
    };

    /**
     * TOAST&ACTIVITY
     */

    private boolean isTopActivity() {
        // Reads the top activity of the most recent task through getRunningTasks(1). It matches by
        // contains on the simple class name, so any class whose name contains "ChatNewActivity"
        // also counts as on top.
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            isTop = true;
        }
        LogFactory.createLog(TAG).e("is Top Activity:" + isTop);
        return isTop;
    }

    /**
     * Hides the keyboard, sets RESULT_CANCELED with the item position for a caller that started
     * this screen for a result, then finishes through dispose.
     */
    public void onBack() {

        // 隐藏软键盘
        DHRosterUIUtils.hideSoftKeyboard(this, mETMsgInput);

        LogFactory.createLog(TAG).e("finish:" + mStrPeerID);
        setResult(RESULT_CANCELED, new Intent().putExtra(CHAT_ITEM_POSITION, itemPos));

        dispose();

    }

    /**
     * Refreshes the group title from UserInfoManagerNew's cache and requests the header state. A
     * full history load runs only when isRefresh is set, which happens on first start or after
     * settings returned OK. After 500 ms, the keyboard reopens if draft text remains.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The title changes only if the cache already holds this group id.
        if (mChatType == CHATTYPE_GROUP) {
            if (UserInfoManagerNew.getInstance().getGroupID2Info().containsKey(mStrPeerID))
                center_tv_title.setText(((GroupInfo) UserInfoManagerNew.getInstance().getGroupID2Info()
                        .get(mStrPeerID)).getName());
        }
        // The notice request runs on every resume in both chat types.
        getGroupHeaderState();
        MySelfUtil.setListenStaus(this, true);
        // isRefresh is static, so the flag is shared by all instances of this screen; it is
        // cleared right after the check.
        if (isRefresh) {
            getMessage();
        }
        isRefresh = false;

        // The delay gives the window time to finish resuming before the keyboard is requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mETMsgInput.getText().length() > 0) {
                    DHRosterUIUtils.showSoftKeyborad(activity, mETMsgInput);
                }

            }

        }, 500);

    }

    /**
     * Back first closes an open emoji, voice or media panel and is consumed. With no panel open,
     * the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (emoGridView.getVisibility() == View.VISIBLE
                || mRLVoice.getVisibility() == View.VISIBLE
                || mLLMedia.getVisibility() == View.VISIBLE)) {
            emoGridView.setVisibility(View.GONE);
            mRLVoice.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches the input-bar and media-panel clicks by view id. Each panel-opening branch closes
     * the other two, and the scroll to the end is posted so it runs after the layout change.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Runs for every click before the branch, so branches that need the send button show it
        // again.
        mBtnVoice.setVisibility(View.VISIBLE);
        mBtnSendMsg.setVisibility(View.GONE);

        /**
         * 点击emo
         */
        if (id == R.id.btn_emoji) {
            // Posted so the selection applies after the emoji grid has changed the list height.
            mLVChatItems.post(new Runnable() {

                @Override
                public void run() {
                    mLVChatItems.setSelection(mLVChatItems.getBottom());
                }
            });
            hideMsgIputKeyboard();

            if (emoGridView.getVisibility() == View.GONE) {
                emoGridView.setVisibility(View.VISIBLE);

            } else {
                emoGridView.setVisibility(View.GONE);
            }
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            mETMsgInput.setVisibility(View.VISIBLE);
            mRLVoice.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            mImgBtnVoiceArrow.setVisibility(View.GONE);
            // With draft text, the send button replaces the plus button.
            if (!mETMsgInput.getText().toString().isEmpty()) {
                mImgBtnMedioPlus.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 点击媒体
         */
        else if (id == R.id.btn_media_pls) {
            mLVChatItems.post(new Runnable() {

                @Override
                public void run() {
                    mLVChatItems.setSelection(mLVChatItems.getBottom());
                }
            });
            hideMsgIputKeyboard();
            mImgBtnVoiceArrow.setVisibility(View.GONE);
            emoGridView.setVisibility(View.GONE);
            mRLVoice.setVisibility(View.GONE);
            mETMsgInput.setVisibility(View.VISIBLE);

            // The same button toggles the media panel open and closed.
            if (mLLMedia.getVisibility() == View.GONE) {

                mLLMedia.setVisibility(View.VISIBLE);

            } else {
                mLLMedia.setVisibility(View.GONE);
            }
            mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
            // With draft text, the send button takes the voice button's place.
            if (mETMsgInput.getText().toString().isEmpty()) {
                mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
            } else {
                mBtnVoice.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 录音按钮
         */
        else if (id == R.id.btn_voice) {
            mLVChatItems.post(new Runnable() {

                @Override
                public void run() {
                    mLVChatItems.setSelection(mLVChatItems.getBottom());
                }
            });
            hideMsgIputKeyboard();
            emoGridView.setVisibility(View.GONE);
            mBtnVoice.setVisibility(View.VISIBLE);
            // Opening voice mode hides the text input and shows the keyboard icon and the arrow.
            // Closing it restores the input and opens the keyboard.
            if (mRLVoice.getVisibility() == View.GONE) {
                mRLVoice.setVisibility(View.VISIBLE);
                mBtnVoice.setBackgroundResource(R.drawable.aio_keyboard);
                mImgBtnVoiceArrow.setVisibility(View.VISIBLE);
                mImgBtnVoiceArrow.setImageResource(R.drawable.aio_audio_button_down_selector);
                mETMsgInput.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.GONE);
                mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
                mImgBtnMedioPlus.setVisibility(View.VISIBLE);
            } else {
                // The send or plus button comes back according to whether draft text exists.
                mRLVoice.setVisibility(View.GONE);
                DHRosterUIUtils.showSoftKeyborad(this, mETMsgInput);
                if (mETMsgInput.getText().toString().isEmpty()) {
                    mBtnSendMsg.setVisibility(View.GONE);
                    mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                } else {
                    mBtnSendMsg.setVisibility(View.VISIBLE);
                    mImgBtnMedioPlus.setVisibility(View.GONE);
                }
                mETMsgInput.setVisibility(View.VISIBLE);
                mImgBtnVoiceArrow.setVisibility(View.GONE);
                mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
            }

            mLLMedia.setVisibility(View.GONE);
            mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
        }

        /**
         * 点击输入框
         */
        else if (id == R.id.et_msg_input) {
            mLVChatItems.post(new Runnable() {
                @Override
                public void run() {
                    mLVChatItems.setSelection(mLVChatItems.getBottom());
                }
            });
            emoGridView.setVisibility(View.GONE);
            mETMsgInput.setVisibility(View.VISIBLE);
            mRLVoice.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            mImgBtnVoiceArrow.setVisibility(View.GONE);
            mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            if (!mETMsgInput.getText().toString().isEmpty()) {
                mImgBtnMedioPlus.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 点击发送
         */
        else if (id == R.id.btn_send_msg) {
            // Sending resets the input bar icons and closes the voice and media panels.
            mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
            mRLVoice.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            mImgBtnVoiceArrow.setVisibility(View.GONE);

            // The raw input text is sent, including any "@name " mentions in it.
            String msg = mETMsgInput.getText().toString();

            // Pending mentions send a type-5 custom message carrying the mentioned ids; otherwise
            // the text goes out as a type-13 custom text.
            if (!aiTaMap.isEmpty()) {
                sendCustomAite(msg);
            } else {
                sendCusText(msg);
            }
            // Input and mentions are cleared as soon as the send call returns.
            mETMsgInput.setText("");
            aiTaMap.clear();
        }

        /**
         * 点击语音选择箭头
         */
        else if (id == R.id.iv_voice_arrow) {
            // The arrow toggles the voice area and flips its own image.
            if (mRLVoice.getVisibility() == View.VISIBLE) {
                mImgBtnVoiceArrow.setImageResource(R.drawable.aio_audio_button_up_selector);
                mRLVoice.setVisibility(View.GONE);
            } else {
                mImgBtnVoiceArrow.setImageResource(R.drawable.aio_audio_button_down_selector);
                mRLVoice.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 点击拍照 start camera
         */
        else if (id == R.id.btn_camera) {
            startCamera();
        }
        /**
         * 照片选择
         */
        else if (id == R.id.btn_send_photo) {
            selectPhoto();
        }
        /**
         * 文件选择
         */
        else if (id == R.id.btn_send_file) {
            selectFile();
        } else if (id == R.id.btn_send_note) {
            writeNote();
        }
        /**
         * 视频拍摄
         */
        else if (id == R.id.btn_micro_video) {
            takeVideo();
        }
        /**
         * 投票
         */
        else if (id == R.id.btn_send_vote) {
            // Vote and question open other screens, and both are blocked without a network
            // connection.
            if (DHRosterUIUtils.isNetworkConnected(activity)) {
                sendVoteMsg();
            } else {
                ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
            }
        }
        /**
         * 问答
         */
        else if (id == R.id.btn_send_question) {
            if (DHRosterUIUtils.isNetworkConnected(activity)) {
                sendQuestion();
            } else {
                ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
            }
        }

        /**
         * 礼物
         */
        else if (id == R.id.btn_send_gift) {
            // The gift popup opens only when RosterData already holds a gift menu; otherwise the
            // click does nothing.
            GiftMenuEntity giftMenuEntity = RosterData.getInstance().getGiftMenuEntity();
            if (giftMenuEntity != null) {
                mLLMedia.setVisibility(View.GONE);
                // The popup gets the group id and the value 1, and is shown at the bottom of the
                // root layout.
                rewardPopupWindow = new RewardPopupWindow(activity, mStrPeerID, 1);
                rewardPopupWindow.setBackGroundColor(getResources().getColor(R.color.bg_color_main2));
                rewardPopupWindow.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
            }
        }

        /**
         * 点击发起直播
         */
        else if (id == R.id.btn_send_live) {
            mLLMedia.setVisibility(View.GONE);
            // The live popup is anchored to the root layout, like the host branch of the live
            // header click.
            MySelfUtil.showLivePopu(activity, mStrPeerID, root_layout);
        }
    }

    /**
     * Hides the soft keyboard for the message input.
     */
    private void hideMsgIputKeyboard() {
        DHRosterUIUtils.hideSoftKeyboard(this, mETMsgInput);
    }

    /**
     * Caches a received voice element. Its path is IM_PTT/<peer>/<uuid>_ptt.amr and is set on the
     * entity at once, even before any download finishes. Only a missing file is fetched, and the
     * returned bytes are written by a task given to SingleThreadService.
     */
    private void downloadSound(final SoundEntity soundEntity) {
        final TIMSoundElem elem = soundEntity.getSoundElem();
        // Keying by peer and element uuid gives each voice message one cache file across reloads.
        final String filePath = IMConstant.getIM_PTT() + mStrPeerID + File.separator
                + elem.getUuid() + "_ptt.amr";
        soundEntity.setFilePath(filePath);

        File file;
        file = new File(filePath);
        // An existing file is reused, so reloads do not download it again.
        if (!file.exists()) {
            elem.getSound(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int code, String desc) {
                    Log.d(TAG, " getSound code===>" + code + "desc===>" + desc);
                }

                @Override
                public void onSuccess(final byte[] info) {
                    Log.d(TAG, " getSound succ");
                    // The write task creates missing parent directories before opening the stream.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            File file;
                            FileOutputStream fops;
                            try {
                                file = new File(filePath);

                                // The per-peer directory may not exist before the first voice
                                // message of this chat.
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                fops = new FileOutputStream(file);
                                fops.write(info);
                                fops.flush();
                                fops.close();
                            } catch (IllegalArgumentException e) {
                                LogFactory.createLog(TAG).e("ptt paly  failed" + e.toString());
                            } catch (IOException e) {
                                LogFactory.createLog(TAG).e("ptt paly  failed" + e.toString());
                            }
                        }
                    };
                    // The bytes are handed to SingleThreadService for writing instead of being
                    // written in the callback.
                    SingleThreadService.execute(r);
                }
            });
        }

    }

    /**
     * Row to reselect after a paging reload. It is 20 while paging and falls back to 0 when a
     * reply is short or the row count differs from the request.
     */
    private int firstItemIndex = 0;

    /**
     * 获取聊天记录
     */
    public void getMessage() {
        // Full reload. It asks for the newest mLoadMsgNum messages, rebuilds every list and map
        // from scratch, and restores the scroll position. The code treats index 0 of the reply as
        // the newest message, builds rows in that order and reverses them at the end.
        LogFactory.createLog(TAG).e("getMessage begin");
        if (conversation == null) {
            LogFactory.createLog(TAG).e("conversation null");
        } else {
            // The null argument asks for the newest messages rather than ones before a given
            // message.
            conversation.getMessage(mLoadMsgNum, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String errmsg) {
                    // On error, the spinner is hidden and mIsLoading cleared so a later scroll can
                    // retry.
                    LogFactory.createLog(TAG).e("get msgs failed:" + code + ":" + errmsg);
                    mPBLoadData.setVisibility(View.GONE);
                    mIsLoading = false;
                }

                @Override
                public void onSuccess(List<TIMMessage> tmpMsgs) {

                    LogFactory.createLog(TAG).e(
                            "getMessage success:" + tmpMsgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"
                                    + mIsLoading);
                    // Marks the conversation read up to the first message of the reply.
                    if (tmpMsgs.size() > 0) {
                        conversation.setReadMessage(tmpMsgs.get(0));
                    }

                    // Once paging has started, a reply shorter than requested means history is
                    // exhausted. For example, asking for 40 and getting 33 sets mBMore false, and
                    // further scrolling to the top loads nothing.
                    if (!mBNerverLoadMore && tmpMsgs.size() < mLoadMsgNum) {
                        mBMore = false;
                        firstItemIndex = 0;
                    }

                    // Everything is rebuilt from the reply, so rows added by getMessage(int) or
                    // getSendMsg are replaced.
                    listChatEntity.clear();
                    mapChatEntity.clear();
                    idSet.clear();
                    soundList.clear();
                    soundMap.clear();

                    // Elements that are null, or that belong to deleted messages, produce no row.
                    for (int i = 0; i < tmpMsgs.size(); i++) {
                        TIMMessage msg = tmpMsgs.get(i);

                        // One row per element. A message with an image and a text gives two rows
                        // sharing the same message.
                        for (int j = 0; j < msg.getElementCount(); ++j) {

                            if (msg.getElement(j) == null) {
                                continue;
                            }
                            LogFactory.createLog().d("Hasmsg.getMsgId()==>" + msg.getMsgId());
                            LogFactory.createLog().d("Hasmsg.status()==>" + msg.status());
                            // Messages with status HasDeleted are left out of the rows.
                            if (msg.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            }

                            TIMElemType timElemType = msg.getElement(j).getType();

                            boolean isSelf = msg.isSelf();
                            // Each row copies sender, time, status and conversation type from its
                            // message.
                            ChatEntity entity = new ChatEntity();
                            entity.setMessage(msg);
                            entity.setElem(msg.getElement(j));
                            entity.setIsSelf(isSelf);
                            entity.setTime(msg.timestamp());
                            entity.setType(msg.getConversation().getType());
                            entity.setSenderName(msg.getSender());
                            entity.setStatus(msg.status());

                            // The map entry of a multi-element message is overwritten per element,
                            // so the last element's entity stays.
                            listChatEntity.add(entity);
                            mapChatEntity.put(msg.getMsgId(), entity);

                            // Only received voice messages are tracked. Own recordings are neither
                            // downloaded nor queued.
                            if (timElemType == TIMElemType.Sound && !isSelf) {
                                TIMSoundElem soundElem = (TIMSoundElem) msg.getElement(j);
                                SoundEntity soundEntity = new SoundEntity();
                                soundEntity.setSoundElem(soundElem);
                                // The position is taken before the list is reversed and set again
                                // after the reverse.
                                soundEntity.setPosition(listChatEntity.indexOf(entity));
                                // Every received voice element is cached, read or not.
                                downloadSound(soundEntity);
                                // The read flag is looked up under "<peer>_<uuid>". Only unread
                                // voice elements enter soundList and soundMap.
                                boolean isRead = RosterData.getInstance().getPttReadFromMap(
                                        mStrPeerID + "_" + soundElem.getUuid());
                                if (!isRead) {
                                    soundList.add(soundEntity);
                                    soundMap.put(soundElem.getUuid(), soundEntity);
                                }
                            }


                            // Group tips contribute their listed user ids, except ModifyMemberInfo
                            // tips. Other elements contribute the sender when the message is not
                            // one's own.
                            if (timElemType == TIMElemType.GroupTips) {
                                TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg.getElement(j);
                                // ModifyMemberInfo tips add no user ids here.
                                if (tipsElem.getTipsType() != TIMGroupTipsType.ModifyMemberInfo) {
                                    for (int num = 0; num < tipsElem.getUserList().size(); num++) {
                                        LogFactory.createLog().e(
                                                "TIMGroupTipsType==>" + tipsElem.getUserList().get(num));
                                        idSet.add(tipsElem.getUserList().get(num));
                                    }

                                }
                            } else {
                                // Own messages never add their sender to the user-info request.
                                if (!msg.isSelf()) {
                                    LogFactory.createLog().e("TIMUSER==>" + msg.getSender());
                                    idSet.add(msg.getSender());
                                }
                            }

                        }

                    }
                    // soundList and the rows are reversed so both run oldest first, matching the
                    // display order.
                    Collections.reverse(soundList);
                    Collections.reverse(listChatEntity);
                    // Recomputes the positions of unread voice rows after the reverse. With 5
                    // rows, a sound recorded at index 1 before reversing moves to index 3 and is
                    // set to 3 here.
                    for (int k = 0; k < listChatEntity.size(); k++) {
                        TIMElem rowElem = listChatEntity.get(k).getElem();
                        if (rowElem instanceof TIMSoundElem) {
                            SoundEntity se = soundMap.get(((TIMSoundElem) rowElem).getUuid());
                            if (se != null) {
                                se.setPosition(k);
                            }
                        }
                    }

                    // Requests info for every collected sender, then redraws.
                    getChatUserInfo(idSet);
                    adapter.notifyDataSetChanged();
                    mLVChatItems.setVisibility(View.VISIBLE);

                    // Rows count elements, not messages, so a mismatch also happens when messages
                    // have several elements; the next reselect then goes to the top.
                    if (listChatEntity.size() != mLoadMsgNum) {
                        firstItemIndex = 0;
                    }

                    // With fewer than two rows, the selection is left alone.
                    if (mLVChatItems.getCount() > 1) {
                        // A paging load reselects firstItemIndex after layout through a post; the
                        // initial load jumps to the last row at once.
                        if (mIsLoading) {

                            mLVChatItems.post(new Runnable() {

                                @Override
                                public void run() {
                                    mLVChatItems.setSelection(firstItemIndex);
                                }
                            });
                        } else {
                            // Without paging, the list shows its newest row.
                            mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
                            isFirst = false;

                        }
                        LogFactory.createLog().i("firstItemIndex==>" + firstItemIndex);
                        LogFactory.createLog().d("mIsLoading===>" + mIsLoading);
                    }

                    // Cleared last, so the branch above still knew this was a paging load.
                    mIsLoading = false;

                    mPBLoadData.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Incremental load used by the listener. It fetches the newest num messages and appends their
     * rows after the existing ones without clearing anything. Each appended element either clears
     * the banner (list at its last row) or raises the counter, and custom elements decide whose
     * info is requested and whether the header reloads.
     */
    public void getMessage(int num) {
        LogFactory.createLog(TAG).e("getMessage begin");
        if (conversation == null) {
            LogFactory.createLog(TAG).e("conversation null");
        } else {
            // Fetches only as many newest messages as the listener counted for this peer.
            conversation.getMessage(num, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String errmsg) {
                    LogFactory.createLog(TAG).e("get msgs failed:" + code + ":" + errmsg);

                }

                @Override
                public void onSuccess(List<TIMMessage> tmpMsgs) {

                    LogFactory.createLog(TAG).e(
                            "getMessage success:" + tmpMsgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"
                                    + mIsLoading);
                    // The newest of the fetched messages marks the conversation read.
                    if (tmpMsgs.size() > 0) {
                        conversation.setReadMessage(tmpMsgs.get(0));
                    }
                    // Appended oldest first, so the newest row stays last.
                    Collections.reverse(tmpMsgs);

                    // idSet is cleared so only senders of the new rows are requested.
                    idSet.clear();
                    for (int i = 0; i < tmpMsgs.size(); i++) {
                        TIMMessage msg = tmpMsgs.get(i);

                        for (int j = 0; j < msg.getElementCount(); ++j) {

                            if (msg.getElement(j) == null) {
                                continue;
                            }

                            if (msg.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            }

                            TIMElemType timElemType = msg.getElement(j).getType();

                            boolean isSelf = msg.isSelf();
                            ChatEntity entity = new ChatEntity();
                            entity.setMessage(msg);
                            entity.setElem(msg.getElement(j));
                            entity.setIsSelf(isSelf);
                            entity.setTime(msg.timestamp());
                            entity.setType(msg.getConversation().getType());
                            entity.setSenderName(msg.getSender());
                            entity.setStatus(msg.status());

                            // Rows are appended without checking mapChatEntity.
                            listChatEntity.add(entity);
                            mapChatEntity.put(msg.getMsgId(), entity);

                            // Received voice elements are cached and queued here without the
                            // read-flag lookup used by the full load.
                            if (timElemType == TIMElemType.Sound && !isSelf) {
                                TIMSoundElem soundElem = (TIMSoundElem) msg.getElement(j);
                                SoundEntity soundEntity = new SoundEntity();
                                soundEntity.setSoundElem(soundElem);
                                soundEntity.setPosition(listChatEntity.indexOf(entity));
                                downloadSound(soundEntity);
                                // Positions come from indexOf on the list that already holds this
                                // row, so no reverse correction is needed.
                                soundList.add(soundEntity);
                                soundMap.put(soundElem.getUuid(), soundEntity);
                            }

                            // Checked per element. Three new elements while the reader is scrolled
                            // up show 新消息(3), and with the list at its last row the banner is
                            // cleared instead.
                            if (mLVChatItems.getLastVisiblePosition() == mLVChatItems.getCount() - 1) {
                                setNewMsgGone();
                            } else {
                                tv_new_msg.setVisibility(View.VISIBLE);
                                count++;
                                tv_new_msg.setText("新消息(" + count + ")");
                            }

                            if (timElemType == TIMElemType.GroupTips) {
                                TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg.getElement(j);
                                if (tipsElem.getTipsType() != TIMGroupTipsType.ModifyMemberInfo) {
                                    for (int num = 0; num < tipsElem.getUserList().size(); num++) {
                                        LogFactory.createLog().e(
                                                "TIMGroupTipsType==>" + tipsElem.getUserList().get(num));
                                        idSet.add(tipsElem.getUserList().get(num));
                                    }

                                }
                            } else if (msg.getElement(j).getType() == TIMElemType.Custom) {
                                // The custom payload is parsed from its bytes as JSON to read its
                                // type.
                                TIMCustomElem customElem = (TIMCustomElem) msg.getElement(j);
                                byte data[] = customElem.getData();
                                String customJsonStr = new String(data);
                                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse()
                                        .parseCustomMsg(customJsonStr);
                                String msgType = "" + customMsgEntity.getType();

                                // Type 4 custom messages do not add their sender to the info
                                // request; every other custom type does, one's own included.
                                if (!msgType.equals("4")) {
                                    idSet.add(msg.getSender());
                                }
                                // Types 8 and 9 trigger a fresh notice and live-state request.
                                if (msgType.equals("8") || msgType.equals("9")) {
                                    getGroupHeaderState();
                                }

                            } else {
                                if (!msg.isSelf()) {
                                    LogFactory.createLog().e("TIMUSER==>" + msg.getSender());
                                    idSet.add(msg.getSender());
                                }
                            }
                        }

                    }
                    // User info for the new senders is requested before the redraw.
                    getChatUserInfo(idSet);
                    adapter.notifyDataSetChanged();
                    mLVChatItems.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    /**
     * Merges the newest num messages into the rows after a send. A known id updates its row in
     * place (element, status, time), and an unknown id is appended, so the immediate call after
     * sendMessage and the callback's call land on one row. Send paths pass 1, and 2 after an
     * error; synchronized covers only issuing the request, since the merge runs later in the
     * callback.
     */
    public synchronized void getSendMsg(int num) {
        LogFactory.createLog(TAG).e("getMessage begin");
        if (conversation == null) {
            LogFactory.createLog(TAG).e("conversation null");
        } else {
            // The null argument again asks for the newest messages.
            conversation.getMessage(num, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String errmsg) {
                    LogFactory.createLog(TAG).e("get msgs failed:" + code + ":" + errmsg);

                }

                @Override
                public void onSuccess(List<TIMMessage> tmpMsgs) {

                    LogFactory.createLog(TAG).e(
                            "getMessage success:" + tmpMsgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"
                                    + mIsLoading);
                    if (tmpMsgs.size() > 0) {
                        conversation.setReadMessage(tmpMsgs.get(0));
                    }

                    for (int i = 0; i < tmpMsgs.size(); i++) {
                        TIMMessage msg = tmpMsgs.get(i);

                        for (int j = 0; j < msg.getElementCount(); ++j) {

                            if (msg.getElement(j) == null) {
                                continue;
                            }

                            if (msg.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            }


                            // Type 4 custom elements are skipped entirely and never become rows
                            // here.
                            if (msg.getElement(j).getType() == TIMElemType.Custom) {
                                TIMCustomElem customElem = (TIMCustomElem) msg.getElement(j);
                                byte data[] = customElem.getData();
                                String customJsonStr = new String(data);
                                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse()
                                        .parseCustomMsg(customJsonStr);
                                String msgType = "" + customMsgEntity.getType();
                                if (msgType.equals("4")) {
                                    continue;
                                }

                            }
                            // 如果已经包含，则更新此MsgId的即可
                            if (mapChatEntity.containsKey(msg.getMsgId())) {
                                // For a multi-element message every element updates this same
                                // entity, and the last element's data remains.
                                ChatEntity entity = mapChatEntity.get(msg.getMsgId());
                                // Rows removed from listChatEntity by a delete stay in
                                // mapChatEntity, and this check skips them.
                                if (listChatEntity.contains(entity)) {
                                    int index = listChatEntity.indexOf(entity);
                                    listChatEntity.get(index).setMessage(msg);
                                    listChatEntity.get(index).setElem(msg.getElement(j));
                                    listChatEntity.get(index).setIsSelf(msg.isSelf());
                                    listChatEntity.get(index).setTime(msg.timestamp());
                                    listChatEntity.get(index).setType(msg.getConversation().getType());
                                    listChatEntity.get(index).setSenderName(msg.getSender());
                                    listChatEntity.get(index).setStatus(msg.status());
                                }

                            }
                            // 不包含，为新加的
                            else {
                                // Unknown ids are appended at the end, on the assumption that sent
                                // messages are the newest.
                                ChatEntity entity = new ChatEntity();
                                entity.setMessage(msg);
                                entity.setElem(msg.getElement(j));
                                entity.setIsSelf(msg.isSelf());
                                entity.setTime(msg.timestamp());
                                entity.setType(msg.getConversation().getType());
                                entity.setSenderName(msg.getSender());
                                entity.setStatus(msg.status());

                                listChatEntity.add(entity);
                                mapChatEntity.put(msg.getMsgId(), entity);
                            }

                        }

                    }

                    // The list always jumps to its last row after the merge.
                    adapter.notifyDataSetChanged();
                    mLVChatItems.setVisibility(View.VISIBLE);
                    if (mLVChatItems.getCount() > 1) {
                        mLVChatItems.setSelection(mLVChatItems.getCount() - 1);

                    }
                }
            });
        }
    }

    /**
     * 到服务器获取给定id的user信息
     *
     * @param ids user的identifier
     */
    private void getChatUserInfo(Set<String> ids) {
        // Sends the collected ids to the server. Code 0 only triggers a redraw, code 2000 raises
        // the token error, and parse failures reach onFailure.
        UserApi.getUsersById(ids, new AsyncHttpResponseHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:" + "friend" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfoByIds(result);

                try {
                    int code = (Integer) map.get("code");
                    String s = (String) map.get("msg");
                    // Other codes are ignored without logging.
                    if (code == 0) {
                        adapter.notifyDataSetChanged();
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }

        });
    }

    /**
     * Sends an already built message; it is used by sendText and by resend from the context menus.
     * Without a network it toasts and returns before anything is sent or merged.
     */
    private void sendMsgContent(TIMMessage msg) {
        LogFactory.createLog(TAG).e("ready send  msg");

        // The network check runs before any SDK call.
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), "网络不可用，请检查网络设置!", Toast.LENGTH_LONG).show();
            return;
        }

        // Errors 20006 and 10007 get fixed toasts, and others show the code and description; each
        // then merges the two newest messages.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                final int err_code = code;
                String str_desc = desc;
                // For codes 85 and 6011, the description used in the log and toast is replaced by
                // a local text; others keep the SDK's description.
                if (code == 85)
                    str_desc = "消息太长";
                else if (code == 6011)
                    str_desc = "对方账号不存在或未登陆过！";

                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + str_desc);
                // Unlike the other send paths, these toasts are not posted through runOnUiThread.
                if (err_code == 20006) {
                    ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                } else if (err_code == 10007) {
                    ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                } else {
                    Toast.makeText(getBaseContext(), "发送消息失败. code: " + code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                }
                // Pulling two messages after an error lets the failed message's row take its new
                // status.
                getSendMsg(2);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog(TAG).e("Send text Msg ok");
                getSendMsg(1);
            }
        });

        // Runs right after sendMessage returns, so the message's row is merged in before the
        // callback fires. The callback's later call updates that row by id.
        getSendMsg(1);

    }

    /**
     * Redraws the rows from their current data.
     */
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes this screen from AppManager's list and finishes it.
     */
    public void dispose() {
        AppManager.getAppManager().finishActivity(this);
        this.finish();
    }

    /**
     * Sends a plain TIMTextElem. Empty text is ignored, and text over 1024 UTF-8 bytes is refused.
     */
    private void sendText(String str) {
        if (str.length() == 0) {
            return;
        }
        try {
            // The limit counts UTF-8 bytes. 400 three-byte characters are 1200 bytes and are
            // refused, while 1024 ASCII characters pass.
            byte[] byte_num = str.getBytes("utf8");
            if (byte_num.length > 1024) {
                Toast.makeText(getBaseContext(), "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);
        // A non-zero addElement result aborts the send.
        int iRet = msg.addElement(elem);
        if (iRet != 0) {
            LogFactory.createLog(TAG).e("add element error:" + iRet);
            return;
        }

        sendMsgContent(msg);
    }

    /**
     * Sends text as a custom element of type 13 carrying the text plus the sender's nickname and
     * avatar. The checks run in order: empty text, network, then the 1024-byte UTF-8 limit.
     */
    private void sendCusText(String str) {
        if (str.length() == 0) {
            return;
        }
        LogFactory.createLog(TAG).e("ready send  msg");
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        try {
            byte[] byte_num = str.getBytes("utf8");
            if (byte_num.length > 1024) {
                Toast.makeText(getBaseContext(), "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The custom payload is serialized with GsonHelper to JSON, and its bytes form the element
        // data.
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        // Type 13 marks plain text wrapped in a custom element.
        customMsgEntity.setType(13);

        TextCusEntity textCusEntity = new TextCusEntity();
        textCusEntity.setText(str);

        // Nickname and avatar come from RosterData's current user.
        textCusEntity.setNickname(RosterData.getInstance().getMy().getTruename());
        textCusEntity.setAvatar(RosterData.getInstance().getMy().getAvatar());

        customMsgEntity.setContent(textCusEntity);
        // getBytes without a charset uses the platform default charset.
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());

        if (msg.addElement(elem) != 0) {
            LogFactory.createLog(TAG).e("addElement failed");
            return;
        }
        // The callback below updates the screen, so its error handler hops to the UI thread.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);

                final int err_code = code;
                // Code 6011 gets a local description; every other code keeps the SDK text.
                final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;

                // Views and toasts are touched only inside runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (err_code == 20006) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                            // Code 20006 also rewrites the C2C header prompt, a view looked up
                            // only in C2C mode.
                            chatheader_c2c_tv.setText(getString(R.string.chat_say_hello_again));
                        } else if (err_code == 10007) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                        } else {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Merges two messages so the failed row shows its final status.
                        getSendMsg(2);

                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog(TAG).e("SendMsg ok AITE");
                getSendMsg(1);

            }
        });

        // Immediate merge so the new message appears before the callback.
        getSendMsg(1);

    }

    // @功能参数规范传递
    private void sendCustomAite(String str) {

        // Sends a type-5 mention message. description holds the raw input, and users_id holds the
        // mentioned ids joined with commas in TreeMap name order: {Ann→7, Bob→3} gives "7,3". It
        // has no empty-text or length check.
        LogFactory.createLog(TAG).e("ready send  msg");

        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        // Type 5 marks a message carrying @ mentions.
        customMsgEntity.setType(5);

        AiteCusEntity aiteCusEntity = new AiteCusEntity();
        List<String> stringList = new ArrayList<>();
        // Only the ids (map values) are sent; the names stay in the text itself.
        Iterator<Map.Entry<String, String>> iter = aiTaMap.entrySet().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            stringBuffer.append(entry.getValue());
            stringBuffer.append(",");
        }
        // Drops the trailing comma. The size check keeps deleteCharAt from running on an empty
        // buffer.
        if (aiTaMap.size() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        String aiteStr = stringBuffer.toString();
        // The visible text keeps its "@name " tokens.
        aiteCusEntity.setDescription(str);
        aiteCusEntity.setUsers_id(aiteStr);

        customMsgEntity.setContent(aiteCusEntity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());

        if (msg.addElement(elem) != 0) {
            LogFactory.createLog(TAG).e("addElement failed");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);

                final int err_code = code;
                final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (err_code == 20006) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                            // Same error handling as sendCusText, including the C2C header prompt
                            // for code 20006.
                            chatheader_c2c_tv.setText(getString(R.string.chat_say_hello_again));
                        } else if (err_code == 10007) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                        } else {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc,
                                    Toast.LENGTH_SHORT).show();
                        }
                        getSendMsg(2);

                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog(TAG).e("SendMsg ok AITE");
                getSendMsg(1);

            }
        });

        // Immediate merge, as in the other custom sends.
        getSendMsg(1);

    }

    /**
     * Resolves the picked image's Uri to a file path through BitmapUtil.
     */
    private String getPicPathFromData(Intent data) {
        Uri uri = data.getData();
        return BitmapUtil.getImageAbsolutePath(activity, uri);
    }

    /**
     * Routes results from the menus, pickers, camera and settings. A non-OK result clears
     * isRefresh and returns, so a cancelled settings screen does not reload history.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogFactory.createLog(TAG).e("WL_DEBUG onActivityResult requestCode " + requestCode);

        // Every branch below handles only RESULT_OK.
        if (resultCode != RESULT_OK) {
            isRefresh = false;
            return;
        }
        // Note and image menus return the row in "item" and the chosen action in
        // "chat_menu_operation_result". Copy does nothing, delete removes the message, resend
        // sends it again, and save writes a file element to disk.
        if (requestCode == FOR_NOTE_MENU) {
            if (data != null) {

                // A missing "item" extra reads as -1.
                int pos = data.getIntExtra("item", -1);

                int operResultCode = data.getIntExtra("chat_menu_operation_result", -1);
                // Without an action code nothing happens.
                if (operResultCode == -1) {
                    return;
                }

                // The entity is read at the returned position before any action runs.
                ChatEntity entity = (ChatEntity) adapter.getItem(pos);
                switch (operResultCode) {
                    case RESULT_CHAT_MENU_COPY:
                        break;
                    case RESULT_CHAT_MENU_DELETE:// 删除

                        TIMMessage msg = entity.getMessage();
                        // The row is removed only when the SDK reports the message removed.
                        // mapChatEntity and the voice positions stay until the next full load.
                        if (msg.remove()) {
                            listChatEntity.remove(pos);
                            Log.d(TAG, "delete msg succ:" + msg.getSender() + ":"
                                    + msg.getMsgId());
                        } else {
                            Log.e(TAG,
                                    "delete msg error:" + msg.getSender() + ":"
                                            + msg.getMsgId());
                        }

                        adapter.notifyDataSetChanged();
                        mLVChatItems.requestFocusFromTouch();
                        // The selection moves to the row above the removed one.
                        mLVChatItems.setSelection(pos - 1);
                        Log.d(TAG, "delete msg:" + pos);
                        break;

                    case RESULT_CHAT_MENU_RESEND:
                        // Resend goes through sendMsgContent, including its network check and
                        // error toasts.
                        msg = entity.getMessage();
                        sendMsgContent(msg);
                        break;
                    case RESULT_CHAT_MENU_SAVE:
                        // Save casts the row's element to a file element and hands it to saveFile.
                        TIMFileElem elem = (TIMFileElem) entity.getElem();
                        saveFile(elem);
                        break;
                }

            }
        } else if (requestCode == FOR_CHAT_IMAGE_MENU) {
            if (data != null) {

                // Same contract as the note menu: position in "item", action in
                // "chat_menu_operation_result".
                int pos = data.getIntExtra("item", -1);
                int operResultCode = data.getIntExtra("chat_menu_operation_result", -1);
                if (operResultCode == -1) {
                    return;
                }

                ChatEntity entity = (ChatEntity) adapter.getItem(pos);
                switch (operResultCode) {
                    case RESULT_CHAT_MENU_COPY:
                        break;
                    case RESULT_CHAT_MENU_DELETE:// 删除

                        TIMMessage msg = entity.getMessage();
                        if (msg.remove()) {
                            listChatEntity.remove(pos);
                            Log.d(TAG, "delete msg succ:" + msg.getSender() + ":"
                                    + msg.getMsgId());
                        } else {
                            Log.e(TAG,
                                    "delete msg error:" + msg.getSender() + ":"
                                            + msg.getMsgId());
                        }

                        adapter.notifyDataSetChanged();
                        mLVChatItems.requestFocusFromTouch();
                        mLVChatItems.setSelection(pos - 1);
                        Log.d(TAG, "delete msg:" + pos);
                        break;

                    case RESULT_CHAT_MENU_RESEND:
                        msg = entity.getMessage();
                        sendMsgContent(msg);
                        break;
                    case RESULT_CHAT_MENU_SAVE:
                        TIMFileElem elem = (TIMFileElem) entity.getElem();
                        saveFile(elem);
                        break;
                }

            }
        }

        else if (requestCode == FOR_CUSTOM_TEXT_MENU || requestCode == FOR_CHAT_TEXT_MENU) {
            // Text menus also support copy. Custom text rows copy the parsed text content, and
            // plain text rows copy the element text.
            if (data != null) {
                int pos = data.getIntExtra("item", -1);

                int operResultCode = data.getIntExtra("chat_menu_operation_result", -1);
                if (operResultCode == -1) {
                    return;
                }

                ChatEntity entity = (ChatEntity) adapter.getItem(pos);
                // Only this branch checks for a null entity before acting.
                if (entity == null) {
                    LogFactory.createLog(TAG).e("get msg null:" + pos);
                    return;
                }
                switch (operResultCode) {
                    case RESULT_CHAT_MENU_COPY:
                        LogFactory.createLog(TAG).e("copy msg:" + pos);
                        // A custom element is assumed to carry a TextCusEntity when copying.
                        if (entity.getElem().getType() == TIMElemType.Custom) {
                            TIMCustomElem elem = (TIMCustomElem) entity.getElem();
                            if (elem != null) {
                                byte costomData[] = elem.getData();
                                String customJsonStr = new String(costomData);
                                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse()
                                        .parseCustomMsg(customJsonStr);
                                String msgContent = ((TextCusEntity) customMsgEntity.getContent())
                                        .getText();

                                // The text is turned into a SpannableString through
                                // handlerHtmlContent before it goes to the clipboard.
                                SpannableString spStr = DHRosterUIUtils.handlerHtmlContent(activity,
                                        msgContent);
                                LogFactory.createLog(TAG).e("get msg:" + spStr);
                                mClipboard.setText(spStr);
                            }
                        } else {
                            // Non-custom rows are read as plain text elements.
                            TIMTextElem elem = (TIMTextElem) entity.getElem();
                            if (elem != null) {
                                LogFactory.createLog(TAG).e("get msg:" + elem.getText());
                                mClipboard.setText(elem.getText());
                            }
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    case RESULT_CHAT_MENU_DELETE:// 删除

                        TIMMessage msg = entity.getMessage();
                        if (msg.remove()) {
                            listChatEntity.remove(pos);
                            LogFactory.createLog(TAG).e(
                                    "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                        } else {
                            LogFactory.createLog(TAG).e(
                                    "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                        }

                        adapter.notifyDataSetChanged();
                        mLVChatItems.requestFocusFromTouch();
                        mLVChatItems.setSelection(pos - 1);
                        LogFactory.createLog(TAG).e("delete msg:" + pos);
                        break;
                    case RESULT_CHAT_MENU_RESEND:
                        msg = entity.getMessage();
                        sendMsgContent(msg);
                        break;
                }

            }
        }

        else if (requestCode == FOR_PHOTO_PREVIEW) {
            // Preview result: the returned file path is sent as an image, and the original-picture
            // flag switches the image level to 0.
            if (data != null) {
                // pic_org defaults to false when the preview does not set it.
                boolean bOrg = data.getBooleanExtra("pic_org", false);
                String filePath = data.getStringExtra("filePath");
                LogFactory.createLog(TAG).e("pic org:" + bOrg + ":" + filePath);
                if (filePath == null) {
                    return;
                }

                // 原图发送时不压缩
                if (bOrg) {
                    // Level 0 stays for the rest of this screen instance; nothing here sets it
                    // back to 1.
                    mPicLevel = 0;
                }
                // The image is sent straight from its path with the current level.
                sendFile(filePath, TIMElemType.Image);
            }
        } else if (requestCode == FOR_SELECT_PHOTO) {

            // Gallery results go through the preview screen before sending.
            String filePath = getPicPathFromData(data);
            if (filePath != null) {
                Intent intent = new Intent(this, PhotoPreviewActivity.class);
                intent.putExtra("photo_url", filePath);
                startActivityForResult(intent, FOR_PHOTO_PREVIEW);
            }

        } else if (requestCode == FOR_START_CAMERA) {
            // The camera result carries no data, so the path saved by startCamera is used and
            // checked.
            if (mStrPhotoPath == null || mStrPhotoPath.length() == 0) {
                LogFactory.createLog(TAG).e("mStrPhotoPath null");
                return;
            }
            // A missing file means the camera produced no picture, and nothing is previewed.
            File file = new File(mStrPhotoPath);
            if (file == null || !file.exists()) {
                LogFactory.createLog(TAG).e("mStrPhotoPath file not exists");
                return;
            }

            // Camera pictures also go through the preview before sending.
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photo_url", mStrPhotoPath);
            startActivityForResult(intent, FOR_PHOTO_PREVIEW);

        } else if (requestCode == FOR_SELECT_FILE) {
            // The file picker's Uri becomes a path. Content Uris are queried for the "_data"
            // column, file Uris give their path directly, and any other scheme leaves it null.
            String filePath = null;
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            // The scheme comparison ignores case.
            if ("content".equalsIgnoreCase(originalUri.getScheme())) {
                String[] projection = {"_data"};
                Cursor cursor = null;
                try {
                    cursor = resolver.query(originalUri, projection, null, null, null);
                    // The cursor is closed in finally even when the query or column lookup throws.
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                // A file Uri already holds the path.
                filePath = originalUri.getPath();
            }
            if (filePath != null) {
                LogFactory.createLog(TAG).e("ready send file:" + filePath);

                sendFile(filePath, TIMElemType.File);
            } else {
                LogFactory.createLog(TAG).e("file name null");
            }

        }// 设置页返回后刷新
        else if (requestCode == FOR_SETTING) {
            // Returning from settings with OK sets the flag, so the following onResume reloads
            // history.
            isRefresh = true;

        }
    }

    /**
     * Downloads a file element and writes it to IM_FILE plus the element uuid, creating the
     * directory first. After the write, the newest message is merged again.
     */
    private void saveFile(final TIMFileElem elem) {

        elem.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("save file error:" + code + ":" + desc);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // The target directory is created on first use.
                    File tmpeFile = new File(IMConstant.getIM_FILE());
                    if (!tmpeFile.exists()) {
                        tmpeFile.mkdirs();
                    }
                    // The file is named by the element uuid, not by its original name.
                    String fileName = IMConstant.getIM_FILE() + elem.getUuid();
                    FileOutputStream out = new FileOutputStream(fileName);
                    out.write(bytes);
                    out.close();
                    LogFactory.createLog(TAG).e("save file ok:" + fileName + ":" + bytes.length);
                    // After saving, the newest message is merged again and the list redrawn.
                    getSendMsg(1);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens the gallery for images; the result comes back as FOR_SELECT_PHOTO.
     */
    private void selectPhoto() {

        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, FOR_SELECT_PHOTO);
    }

    /**
     * Builds a name suffix of an underscore, the date and the time to the second. Two photos taken
     * in the same second get the same name.
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Uses the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Starts the camera only when external storage is mounted. It creates the IM image directory,
     * stores the target path in mStrPhotoPath, passes it as EXTRA_OUTPUT, and toasts on failure.
     */
    private void startCamera() {
        // 执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Without mounted storage, the camera is not launched and a toast is shown.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 将拍取的照片保存到指定URI

            try {
                // This local shadows the mPhotoFile field; the directory it names is created when
                // missing.
                File mPhotoFile = new File(IMConstant.getIM_IMAG());
                if (!mPhotoFile.exists()) {
                    mPhotoFile.mkdirs();
                }
                // The path combines the IM image directory, the time suffix and ".jpg".
                mStrPhotoPath = IMConstant.getIM_IMAG() + getFileName() + ".jpg";
                Log.d(TAG, "pic file path:" + mStrPhotoPath);
                // EXTRA_OUTPUT makes the camera write the picture to this file instead of
                // returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mStrPhotoPath)));
                startActivityForResult(intent, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "启动失败：" + e.toString(), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(this, "sd卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    // 发送问答
    private void sendQuestion() {
        // Opens the question page at the API base plus "/ask?groupid=" and the URL-encoded group
        // id, in a web view without sharing.
        StringBuilder builder = new StringBuilder();
        builder.append(GlobalConfiguration.getInstance().getApiBase()).append("/ask?groupid=");
        // The one-argument encode uses the platform default encoding.
        String groupIdEncode = URLEncoder.encode(mStrPeerID);
        builder.append(groupIdEncode);

        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("m_strUrl", builder.toString());
        bundle.putInt("entrance", 1);
        bundle.putBoolean("is_have_share", false);

        DHRosterUIUtils.startActivity(activity, GeneralWebViewActivity.class, bundle);
    }

    /**
     * Opens the vote publisher for this group.
     */
    private void sendVoteMsg() {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", mStrPeerID);
        DHRosterUIUtils.startActivity(activity, PublishVoteActivity.class, bundle);
    }

    /**
     * Opens the note editor with type 0, the chat type and the chat name. Both branches pass
     * mStrPeerID under "user_id".
     */
    private void writeNote() {
        Bundle bundle = new Bundle();
        bundle.putInt("note_type", 0);
        bundle.putInt("chat_type", mChatType);
        if (mChatType == CHATTYPE_C2C) {
            bundle.putString("chat_name", mStrPeerName);
            bundle.putString("user_id", mStrPeerID);
        } else {
            bundle.putString("chat_name", mStrGroupName);
            bundle.putString("user_id", mStrPeerID);
        }

        DHRosterUIUtils.startActivity(activity, ChatWriteNoteActivity.class, bundle);

    }

    /**
     * Sends a type-7 gift message with the gift's name and image and the sender's name, avatar,
     * company and position. The popup is closed first. Unlike the other sends, it neither calls
     * getSendMsg nor updates the rows itself.
     */
    public void sendCustomGift(GiftEntity giftEntity) {
        // Closes the popup before any check, so it closes even when the send is then refused.
        rewardPopupWindow.closePopupWindow();
        LogFactory.createLog().e("ready forward  msg");

        if (!CommonHelper.GetNetWorkStatus(activity)) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }
        if (giftEntity == null) {
            ToastUtil.showToast(activity, "输入内容不能为空");
            return;
        }
        UserBean userBean = RosterData.getInstance().getMy();
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        // Type 7 marks a gift message.
        customMsgEntity.setType(7);

        // Sender details come from RosterData's current user.
        RecieveGiftCusEntity entity = new RecieveGiftCusEntity();
        entity.setGift_name((giftEntity.getGiftName()));
        entity.setGift_img((giftEntity.getGiftUrl()));
        entity.setSender_name(userBean.getTruename());
        entity.setSender_avatar(userBean.getAvatar());
        entity.setSender_position(userBean.getAvatar());
        entity.setSender_corp(userBean.getCorp());
        entity.setSender_position(userBean.getPosition());
        customMsgEntity.setContent(entity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());

        if (msg.addElement(elem) != 0) {
            LogFactory.createLog().e("addElement failed");
            return;
        }
        // Errors only toast; the callbacks do not touch the rows.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);

                if (code == 20006) {
                    ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
                } else if (code == 10007) {
                    ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                } else {
                    Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog().e("Forwardnote SendMsg ok");

            }
        });
    }

    /**
     * Handles the note upload response. Code 0 sends the note message with the returned note id
     * and the stored title and body, code 2000 raises the token error, and other codes toast the
     * server message.
     */
    AsyncHttpResponseHandler send_note_handler = new AsyncHttpResponseHandler() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            LogFactory.createLog(TAG).d("remote result:" + "friend" + result);
            Map<String, Object> map = JsonParse.getJsonParse().parseUploadNote(result);
            try {
                // A missing code makes the unboxing throw, and onFailure then shows the
                // send-failed toast.
                int code = (Integer) map.get("code");
                String msg = (String) map.get("msg");
                String note_id = (String) map.get("note_id");
                if (code == 0) {
                    LogFactory.createLog(TAG).d("笔记消息回传后台成功");
                    // The note message is sent only after the server has stored the note and
                    // returned its id.
                    sendCustomNote(note_id, note_title, note_content);
                } else if (code == 2000) {
                    Message message = new Message();
                    message.what = AppConstant.TOKEN_CODE_ERROR;
                    message.obj = code;
                    RosterApplication.getContext().handler.sendMessage(message);
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            } catch (Exception e) {
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            error.printStackTrace();
            LogFactory.createLog(TAG).d("笔记消息回传后台失败");
            ToastUtil.showCustomToast(activity, "发送笔记失败,请重试!", 3, 0);
        }
    };

    /**
     * Sends a type-3 note message. It refuses an empty title or body, adds the writer name and the
     * send time in epoch seconds, and leaves the url empty.
     */
    public void sendCustomNote(String note_id, String note_title, String note_content) {
        LogFactory.createLog(TAG).e("ready send  msg");

        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }

        // Both title and body must be non-empty.
        if (StringUtils.isEmpty(note_title) || StringUtils.isEmpty(note_content)) {
            ToastUtil.showToast(activity, "输入内容不能为空");
            return;
        }
        final TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();

        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        // Type 3 marks a shared note.
        customMsgEntity.setType(3);
        CommonCusEntity entity = new CommonCusEntity();
        entity.setMsg_id(note_id);

        entity.setTitle(note_title);
        entity.setDescription(note_content);
        // Milliseconds divided by 1000 give epoch seconds, cast to int.
        entity.setDate((int) (System.currentTimeMillis() / 1000));
        entity.setWriter(RosterData.getInstance().getMy().getTruename());

        entity.setUrl("");
        customMsgEntity.setContent(entity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());

        if (msg.addElement(elem) != 0) {
            LogFactory.createLog(TAG).e("addElement failed");
            return;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);

                final int err_code = code;
                final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (err_code == 20006) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                            chatheader_c2c_tv.setText(getString(R.string.chat_say_hello_again));
                        } else if (err_code == 10007) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                        } else {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc,
                                    Toast.LENGTH_SHORT).show();
                        }
                        getSendMsg(2);

                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog(TAG).e("SendMsg ok");
                getSendMsg(1);
            }
        });

        // Immediate merge so the note row appears before the callback.
        getSendMsg(1);
    }

    /**
     * Before API 19, any openable file can be picked; from API 19 on, the picker is the image
     * gallery. Both results arrive as FOR_SELECT_FILE.
     */
    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // API 19 is the version check that switches pickers.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            // The earlier intent is replaced, so its type and category are not used on newer
            // versions.
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, FOR_SELECT_FILE);
    }

    /**
     * Builds and sends an image, sound or file element from a path. The checks run in order:
     * network, empty path, empty file, then the file-size limit. The whole file is read into
     * memory before the element is built.
     */
    private void sendFile(String path, TIMElemType type) {
        LogFactory.createLog(TAG).e("ready send  msg");

        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            ToastUtil.showToast(activity, "网络不可用，请检查网络设置!");
            return;
        }

        // An empty path returns quietly.
        if (path.length() == 0) {
            return;
        }

        File f = new File(path);
        LogFactory.createLog(TAG).e("file len:" + f.length());

        // A missing file has length 0 too, so it also stops here.
        if (f.length() == 0) {
            LogFactory.createLog(TAG).e("file empty!");
            return;
        }

        // Only plain files are limited to 28 MB; images and sounds are read whatever their size.
        if (type == TIMElemType.File && f.length() > 28 * 1024 * 1024) {
            Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The file length is cast to int to size the buffer.
        byte[] fileData = new byte[(int) f.length()];
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(f));
            dis.readFully(fileData);
            dis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        TIMMessage msg = new TIMMessage();
        try {

            // Images are sent from their path with the current level.
            if (type == TIMElemType.Image) {
                TIMImageElem elem = new TIMImageElem();

                LogFactory.createLog(TAG).e("pic level:" + mPicLevel);
                // mPicLevel is 1 normally, or 0 after an original-picture preview.
                elem.setLevel(mPicLevel);
                elem.setPath(path);
                if (msg.addElement(elem) != 0) {
                    LogFactory.createLog(TAG).e("add image element error");
                    return;
                }
            } else if (type == TIMElemType.Sound) {
                // Sounds are sent from the bytes read above.
                TIMSoundElem elem = new TIMSoundElem();
                elem.setData(fileData);
                // The duration is in whole seconds, as set by stopRecording.
                elem.setDuration(mPttRecordTime);
                LogFactory.createLog(TAG).e("sound  size:" + fileData.length);
                if (msg.addElement(elem) != 0) {
                    LogFactory.createLog(TAG).e("add sound element error");
                    return;
                }
            } else if (type == TIMElemType.File) {
                // Files carry their name and bytes.
                TIMFileElem elem = new TIMFileElem();
                // The name is the text after the last "/"; "a/b/c.pdf" gives "c.pdf".
                elem.setFileName(path.substring(path.lastIndexOf("/") + 1));
                elem.setData(fileData);
                // The limit is 28 × 1024 × 1024 = 29,360,128 bytes. It is first checked before the
                // file is read into memory.
                if (fileData.length > 28 * 1024 * 1024) {
                    Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogFactory.createLog(TAG).e("file size:" + fileData.length);

                if (msg.addElement(elem) != 0) {
                    LogFactory.createLog(TAG).e("add file element error");
                    return;
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        LogFactory.createLog(TAG).e("ready send rich msg:" + type);

        // Same error handling as the custom sends, without the C2C header prompt.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);

                final int err_code = code;
                final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (err_code == 20006) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                        } else if (err_code == 10007) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                        } else {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc,
                                    Toast.LENGTH_SHORT).show();
                        }
                        getSendMsg(2);
                    }
                });

            }

            @Override
            public void onSuccess(TIMMessage msg) {
                LogFactory.createLog(TAG).e("SendMsg ok");
                getSendMsg(1);
            }
        });

        // Immediate merge so the file row appears before the callback.
        getSendMsg(1);
    }

    public void editmETMsgInput(String str, String id) {
        // Mentions are keyed by display name, so two members with the same name cannot both be
        // mentioned.
        if (!aiTaMap.keySet().contains(str)) {
            aiTaMap.put(str, id);
            String oldStr = mETMsgInput.getText().toString();
            // Empty text, or text already ending in a space, gets no extra space.
            if (oldStr != null && oldStr.length() > 0
                    && !oldStr.substring(oldStr.length() - 1).equals(" ")) {
                mETMsgInput.setText(mETMsgInput.getText() + " @" + str + " ");
            } else {
                mETMsgInput.setText(mETMsgInput.getText() + "@" + str + " ");
            }

            // The cursor moves to the end so the next DEL hits the new mention.
            mETMsgInput.setSelection(mETMsgInput.getText().length());
            LogFactory.createLog(TAG).e("@功能的Map数据输出--新增:" + aiTaMap);
        }
    }

    /**
     * True from startRecording until the release, cancel or timer path handles the recording.
     * Whichever path clears it first keeps the release and the timer from both sending.
     */
    private boolean isTimering = false;
    // 录音最长60秒，到时自动停止并发送
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // No per-second work.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // When 60 s pass while still recording, this stops the recorder, resets the button and
        // sends the recording.
        @Override
        public void onFinish() {
            // A release before the timer ends has already cleared the flag, so nothing is sent
            // twice.
            if (isTimering) {

                isTimering = false;
                stopRecording();
                mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn);
                LogFactory.createLog(TAG).e("stop record");
                // The take is sent from the temp file, like a normal release.
                sendFile(mPttFile.getAbsolutePath(), TIMElemType.Sound);
            }

        }
    };

    /**
     * Starts the 60 s timer, creates a new temp file, and prepares a fresh recorder writing MPEG-4
     * with AAC audio to it. It then starts the chronometer, notes the start time and starts
     * recording; exceptions are logged.
     */
    private void startRecording() {
        try {
            // The timer starts before the recorder, so it runs even when recorder setup fails.
            if (timer != null) {
                timer.start();

                isTimering = true;
            }
            File file = new File("record_tmp.mp3");
            if (file.exists()) {
                LogFactory.createLog(TAG).e("file exist");
                file.delete();
            }

            // createTempFile gives each recording a unique name in the default temp directory.
            mPttFile = File.createTempFile("record_tmp", ".mp3");

            // Both stopRecording variants null the recorder, so a new one is configured for each
            // take. Source, format, output file and encoder must be set in this order before
            // prepare.
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
                // 设置录音来源
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // 设置录音格式
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // 设置录音文件
                mRecorder.setOutputFile(mPttFile.getAbsolutePath());
                // 设置音频编码格式
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // Audio recording has no preview surface.
                mRecorder.setPreviewDisplay(null);
                mRecorder.prepare();
            }

            // The chronometer counts from zero.
            chronometer.setVisibility(View.VISIBLE);
            chronometer.setBase(SystemClock.elapsedRealtime());
            // 开始计时
            chronometer.start();

            // Wall-clock start time in milliseconds, turned into a duration when recording stops.
            mPttRecordTime = System.currentTimeMillis();

            // A recorder error stops the recording and toasts the error code.
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {

                    stopRecording();
                    ToastUtil.showToast(activity, "录音发生错误:" + what);
                }
            });

            // Starts capture after prepare.
            mRecorder.start();

        } catch (IOException e) {
            LogFactory.createLog(TAG).e("start record error" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LogFactory.createLog(TAG).e("start record error2" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Stops and releases the recorder. A throwing stop releases it too and returns false. Then it
     * checks the duration: under 1000 ms it toasts and returns false, otherwise it keeps whole
     * seconds, so 2,750 ms becomes 2.
     */
    private boolean stopRecording() {
        chronometer.setVisibility(View.GONE);
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            try {
                // stop throws when the recorder has captured no valid data, for example right
                // after start.
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop Record error:" + e.getMessage());
                mRecorder.release();
                mRecorder = null;
                return false;
            } catch (Exception e) {
                Log.e(TAG, "stop Record Exception:" + e.getMessage());
                mRecorder.release();
                mRecorder = null;
                return false;
            }
            mRecorder.release();
            mRecorder = null;
        }

        // Elapsed milliseconds since startRecording.
        mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
        if (mPttRecordTime < 1000) {
            Toast.makeText(this, "录音时间太短!", Toast.LENGTH_SHORT).show();
            return false;
        }

        Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
        // Integer division drops the fraction of a second.
        mPttRecordTime = mPttRecordTime / 1000;
        return true;
    }

    /**
     * Same stop and release as stopRecording(). The duration check and conversion run only when
     * isShowTime is true, which lets the cancel path discard a take of any length.
     */
    private boolean stopRecording(boolean isShowTime) {

        chronometer.setVisibility(View.GONE);
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop Record error:" + e.getMessage());
                mRecorder.release();
                mRecorder = null;
                return false;
            } catch (Exception e) {
                Log.e(TAG, "stop Record Exception:" + e.getMessage());
                mRecorder.release();
                mRecorder = null;
                return false;
            }
            mRecorder.release();
            mRecorder = null;
        }

        // With false, mPttRecordTime keeps the start time.
        if (isShowTime) {
            mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
            if (mPttRecordTime < 1000) {
                Toast.makeText(this, "录音时间太短!", Toast.LENGTH_SHORT).show();
                return false;
            }

            Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
            mPttRecordTime = mPttRecordTime / 1000;
        }

        return true;
    }

    /**
     * Stops voice playback and switches the listen status off when the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped so audio does not continue behind another screen.
        adapter.stopCurrentPttMedia();
        MySelfUtil.setListenStaus(this, false);

    }

    /**
     * The listen status is switched off again here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MySelfUtil.setListenStaus(this, false);

    }

    /**
     * Removes msgListener from TIMManager before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy:" + mStrPeerID);
        // The listener was added through IMInitHelper in onInit; removing it here stops further
        // callbacks into this screen.
        TIMManager.getInstance().removeMessageListener(msgListener);
        MySelfUtil.setListenStaus(this, false);

        super.onDestroy();
    }

    /**
     * Only shows a toast; no video is recorded or sent here.
     */
    private void takeVideo() {

        Toast.makeText(this, "takeVideo", Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds a video element from intent extras: duration, video type, snapshot type and size, and
     * the snapshot and video file paths. Missing numbers default to 0. It sends the element and
     * merges rows like the other send paths.
     */
    private void sendVedioContent(final Intent data) {

        Log.d(TAG, "ready send  msg");
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), "网络不可用，请检查网络设置!", Toast.LENGTH_LONG).show();
            return;
        }

        TIMMessage msg = new TIMMessage();
        try {
            // The video and snapshot descriptors are built first and then attached to the element.
            TIMVideoElem elem = new TIMVideoElem();
            TIMVideo video = new TIMVideo();
            video.setDuaration(data.getIntExtra("duration", 0));
            video.setType(data.getStringExtra("videoType"));

            TIMSnapshot snap = new TIMSnapshot();
            snap.setType(data.getStringExtra("picType"));
            snap.setHeight(data.getIntExtra("picHeight", 0));
            snap.setWidth(data.getIntExtra("picWidth", 0));
            elem.setSnapshot(snap);
            elem.setVideo(video);
            elem.setSnapshotPath(data.getStringExtra("picFileName"));
            elem.setVideoPath(data.getStringExtra("videoFileName"));

            int ret = msg.addElement(elem);
            if (ret != 0) {
                Log.e(TAG, "add file element error:" + ret);
                return;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Log.d(TAG, "ready send rich msg:");

        // Errors toast and merge two messages, as in sendFile.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send  video message failed. code: " + code + " errmsg: " + desc);

                final int err_code = code;
                final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (err_code == 20006) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "对方未回复,您暂时不能发起会话", 3, 1);
                        } else if (err_code == 10007) {
                            ToastUtil.showCustomToast(ChatNewActivity.this, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                        } else {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc,
                                    Toast.LENGTH_SHORT).show();
                        }
                        getSendMsg(2);
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(TAG, "SendMsg video ok");
                getSendMsg(1);
            }
        });

        // Immediate merge so the video row appears before the callback.
        getSendMsg(1);
    }


    // IM相关代码END
}
