/*
 * Runs a chat screen inside a fragment for one conversation, either one-to-one or group, on top of
 * a TIM conversation object. On startup, handlerView reads the peer ID from the host activity's
 * intent and builds the header. It then binds the input bar (text, emoji, @-mentions, push-to-talk
 * voice and the media panel) and opens the conversation, keyed by mStrPeerID. Messages land in
 * listChatEntity, which the list adapter reads in place, and in mapChatEntity, keyed by message
 * ID. getMessage() rebuilds the whole window, getMessage(int) appends messages the listener
 * reports, and getSendMsg(int) merges the newest sent messages by ID. Most send paths call
 * conversation.sendMessage and then getSendMsg right away and again on completion, so a pending
 * message shows before the server answers. Picker and menu results come back through
 * handlerResultData, keyed by the FOR_* request codes.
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
import android.view.View.OnKeyListener;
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
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.note.ChatWriteNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.PublishVoteActivity;
import com.gallenia.dhroster.im.adapter.ChatMsgListFragmentAdapter;
import com.gallenia.dhroster.im.bean.ChatEntity;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.SoundEntity;
import com.gallenia.dhroster.im.bean.custom.AiteCusEntity;
import com.gallenia.dhroster.im.bean.custom.CommonCusEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.constant.IMConstant;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.im.imhelper.IMMsgHelper;
import com.gallenia.dhroster.im.utils.CommonHelper;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.im.view.EmoGridView;
import com.gallenia.dhroster.im.view.EmoGridView.OnEmoGridViewItemClick;
import com.gallenia.dhroster.im.view.RewardPopupWindow;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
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

public class ChatNewFragment extends RosterFragment implements OnClickListener {

	/**
	 * Log tag for the android.util.Log calls; most other logging goes through LogFactory with the
	 * same tag.
	 */
	private static final String TAG = ChatNewFragment.class.getSimpleName();

	/**
	 * Intent extra keys that the two static launchers write for ChatNewActivity; the group
	 * launcher uses ChatNewActivity.GROUP_ID rather than GROUP_ID here.
	 */
	public static final String CHAT_TAPE = "chatType";
	public static final String USER_NAME = "userName";
	public static final String USER_ID = "userId";
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "groupName";
	/**
	 * Request codes for the photo picker, camera, file picker and photo preview; handlerResultData
	 * branches on them once the host forwards the activity result.
	 */
	private static final int FOR_SELECT_PHOTO = 1;
	private static final int FOR_SELECT_FILE = 3;
	private static final int FOR_START_CAMERA = 2;
	private static final int FOR_PHOTO_PREVIEW = 4;
	public static final int CHATTYPE_C2C = 0;

	public static final int CHATTYPE_GROUP = 1;
	public static final int CHATTYPE_GROUP_SYSTEM = 2;

	/**
	 * Request codes for long-press menus and other screens; FOR_CHAT_TEXT_MENU and
	 * FOR_CUSTOM_TEXT_MENU share one branch in handlerResultData, and so do FOR_CHAT_IMAGE_MENU
	 * and FOR_NOTE_MENU.
	 */
	public static final int FOR_CHAT_TEXT_MENU = 5;
	public static final int FOR_CUSTOM_TEXT_MENU = 13;
	public static final int FOR_CHAT_IMAGE_MENU = 6;
	public static final int FOR_GROUPINFO = 7;
	public static final int FOR_TAKE_VEDIO = 8;
	public static final int FOR_NOTE_MENU = 10;
	public static final int FOR_SETTING = 11;
	public static final int EXTRA_BUY_GIFT_SUCC = 12;

	/**
	 * Values read from the "chat_menu_operation_result" extra of a menu result; -1, the default
	 * when the extra is missing, makes handlerResultData return without acting.
	 */
	public static final int RESULT_CHAT_MENU_COPY = 1;
	public static final int RESULT_CHAT_MENU_DELETE = 2;
	public static final int RESULT_CHAT_MENU_RESEND = 3;
	public static final int RESULT_CHAT_MENU_SAVE = 4;
	public static final int RESULT_TAKE_VEDIO_OK = 1;

	/**
	 * Static flag that gates the full reload in onResume: handlerView and a FOR_SETTING result set
	 * it, while onResume and any non-OK activity result clear it.
	 */
	public static boolean isRefresh = false;
	public static boolean bFromOrgPic = false;
	public static final String CHAT_ITEM_POSITION = "itemPos";
	private Activity activity;
	/**
	 * Set to the latest instance in handlerView, so static callers reach whichever chat fragment
	 * was created last.
	 */
	public static ChatNewFragment chatNewFragment;
	private InputMethodManager inputKeyBoard;
	private ClipboardManager mClipboard;
	private LinearLayout mLLMedia;
	private RelativeLayout mRLVoice;
	private EditText mETMsgInput;
	private Chronometer chronometer;// 计时器
	private ListView mLVChatItems;
	private LinearLayout mLLemojis;
	private RelativeLayout root_layout;
	private RelativeLayout chatheader_group_layout;
	private LinearLayout chatheader_c2c_layout;
	private TextView chatheader_c2c_tv;
	private TextView chatheader_group_title_tv;
	private TextView chatheader_group_content_tv;
	private ImageView chatheader_group_clear_iv;
	private RewardPopupWindow rewardPopupWindow;
	@InjectView(R.id.reward_view_ll)
	LinearLayout reward_view_ll;
	private LinearLayout live_layout;
	private TextView live_tv;
	private ImageView left_iv;
	private ImageView right_iv;
	private ImageView right_iv2;
	private ImageView btn_cancel_voice;
	private TextView tv_cancel;
	private ImageView mBtnVoice;
	private LinearLayout ll_media2;
	private TextView mBtnSendMsg;
	private TextView tv_new_msg;
	private BezierLineView bezierLineView;
	/**
	 * Maps each @-mentioned display name to its user ID; a TreeMap keeps names sorted, so
	 * sendCustomAite joins IDs in name order, and entries are dropped whenever their name
	 * disappears from the input text.
	 */
	private Map<String, String> aiTaMap;
	private ImageView mBtnSendVoice;
	private ImageView mImgBtnVoiceArrow;

	private Button mBtnToolCamera;
	private Button mBtnSendPhoto;
	private Button mBtnSendFile;
	private Button mBtnSendVideo;
	private Button mBtnSendVote;
	private Button btn_send_note;
	private Button mBtnSendQuestion;
	private Button mBtnSendGift;
	private Button mBtnSendLive;

	private EmoGridView emoGridView;

	private ImageView mImgBtnEmoji;
	private ImageView mImgBtnMedioPlus;
	private ProgressBar mPBLoadData;

	private String mStrPeerID;
	private String mStrPeerName;
	private String mStrGroupName = "";
	private int mChatType;

	private String mStrPhotoPath;
	private MediaRecorder mRecorder = null;

	private TIMConversation conversation;
	/**
	 * Keyed by TIM message ID; a message with several elements puts one entity per element under
	 * the same key, so the last element's entity is the one stored.
	 */
	private TreeMap<String, ChatEntity> mapChatEntity;
	private List<ChatEntity> listChatEntity;
	/**
	 * Sender and tips-user IDs gathered while loading, then handed to getChatUserInfo;
	 * getMessage(int) clears it first, so only the newly seen IDs are requested.
	 */
	private Set<String> idSet;
	private ChatMsgListFragmentAdapter adapter;

	private int current = 0;
	/**
	 * Paging state: mIsLoading blocks a second load-more while one is running, and mBMore turns
	 * false once a load returns fewer messages than asked.
	 */
	private boolean mIsLoading = false;
	private boolean mBMore = true;

	/**
	 * Page size; each scroll to the top raises mLoadMsgNum by this amount (20, then 40, then 60)
	 * and getMessage refetches the whole larger window.
	 */
	private final int MAX_PAGE_NUM = 20;
	private int mLoadMsgNum = MAX_PAGE_NUM;
	/**
	 * Stays true until the first load-more; while true, getMessage never clears mBMore, so a short
	 * first page (say 7 of 20) does not stop later paging.
	 */
	private boolean mBNerverLoadMore = true;

	private File mPhotoFile;
	private File mPttFile;
	/**
	 * Holds the recording start time in milliseconds while recording, then is overwritten with the
	 * duration in whole seconds by stopRecording, and sendFile attaches that as the sound
	 * duration.
	 */
	private long mPttRecordTime;
	/**
	 * Image level passed to TIMImageElem.setLevel; only the preview result sets it to 0 (when
	 * "pic_org" is true), and nothing shown sets it back to 1.
	 */
	private int mPicLevel = 1;
	/**
	 * Incoming voice messages not yet marked as read, in display order and by sound UUID; each
	 * entry's position is an index into listChatEntity.
	 */
	public List<SoundEntity> soundList;
	public Map<String, SoundEntity> soundMap;
	private boolean isFirst = true;
	/**
	 * Number of new elements that arrived while the list was not scrolled to the bottom, shown in
	 * tv_new_msg; setNewMsgGone resets it to 0.
	 */
	private int count = 0;
	private LinearLayout send_vote_layout;
	private LinearLayout send_note_layout;

	/*
	 * for send audio
	 */
	private int cancelX = 0;
	private int cancelY = 0;

	/**
	 * Live-teaching state filled by getGroupHeaderState and read when the live banner is tapped;
	 * room_type "0" maps to video_live false, any other value to true.
	 */
	private int live_room_id;

	private String live_user_id;

	private String liveStatus;

	private String room_type = "0";

	/**
	 * History list taken from the header response and passed to RePlayActivity when liveStatus is
	 * "3".
	 */
	private ArrayList<HashMap<String, Object>> live_history_list = null;
	String roomName = "";
	private String note_title;
	private String note_content;

	/**
	 * 跳转C2C聊天
	 *
	 * @param activity
	 * @param friend_id
	 * @param friend_name
	 */
	public static void startC2CChatActivity(Activity activity,
											String friend_id, String friend_name) {
		// Opens ChatNewActivity in one-to-one mode; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
		// ChatNewActivity in the task and finishes the activities above it.
		Intent intent = new Intent(activity, ChatNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(CHAT_TAPE, CHATTYPE_C2C);
		intent.putExtra(USER_NAME, friend_name);
		intent.putExtra(USER_ID, friend_id);
		activity.startActivity(intent);
	}

	/**
	 * 跳转Group聊天
	 *
	 * @param activity
	 * @param group_id
	 * @param group_name
	 */
	public static void startGroupChatActivity(Activity activity,
											  String group_id, String group_name) {
		// Same as the one-to-one launcher but with CHATTYPE_GROUP and the group ID and name
		// extras.
		Intent intent = new Intent(activity, ChatNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(CHAT_TAPE, CHATTYPE_GROUP);
		intent.putExtra(ChatNewActivity.GROUP_ID, group_id);
		intent.putExtra(GROUP_NAME, group_name);
		activity.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_chat;
	}

	/**
	 * **********************
	 * 初始化头部数据***
	 ************************/
	private void initHeader() {
		// The live banner starts hidden; only a later getGroupHeaderState response with a
		// non-empty live_uid can make it visible.
		live_layout = (LinearLayout) findViewById(R.id.live_layout);
		live_tv = (TextView) findViewById(R.id.live_tv);
		live_layout.setVisibility(View.GONE);

		// Header views are bound only for the current chat type, so the fields of the other type
		// stay null.
		if (mChatType == CHATTYPE_C2C) {
			chatheader_c2c_layout = (LinearLayout) findViewById(R.id.chatheader_c2c_layout);
			chatheader_c2c_tv = (TextView) findViewById(R.id.chatheader_c2c_tv);
			getC2CHeaderState();
		} else {
			chatheader_group_layout = (RelativeLayout) findViewById(R.id.chatheader_group_layout);
			chatheader_group_title_tv = (TextView) findViewById(R.id.chatheader_group_title_tv);
			chatheader_group_content_tv = (TextView) findViewById(R.id.chatheader_group_content_tv);
			chatheader_group_clear_iv = (ImageView) findViewById(R.id.chatheader_group_clear_iv);

			// Closing the notice only hides the view; the next getGroupHeaderState (each onResume)
			// shows it again if the server still returns a title.
			chatheader_group_clear_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					chatheader_group_layout.setVisibility(View.GONE);
				}
			});

			// The banner becomes visible only inside the branch that also sets live_user_id and
			// liveStatus, so both are set by the time this click can happen.
			live_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 自己群的直播
					if (live_user_id.equals(String.valueOf(AppConstant.UID))) {
						MySelfUtil.showLivePopu(
								activity, mStrPeerID, root_layout);
					} else {
						// Status "1" enters the room with group ID, room number, host ID and room
						// type; status "3" opens the replay list; status "4" does nothing.
						if (liveStatus.equals("1")) {
							Bundle bundle = new Bundle();
							bundle.putString("groupid", mStrPeerID);
							bundle.putInt("roomnum", live_room_id);
							bundle.putString("selfIdentifier", live_user_id);
							if (room_type.equals("0")) {
								bundle.putBoolean("video_live", false);
							} else {
								bundle.putBoolean("video_live", true);
							}
							bundle.putString("room_type", room_type);

							DHRosterUIUtils.startActivity(activity,
									EnterLiveRoomActivity.class, bundle);

						} else if (liveStatus.equals("3")) {
							RePlayActivity.startRePlayActivity(activity,
									mStrPeerID, live_history_list);
						} else if (liveStatus.equals("4")) {

						}
					}
				}
			});
			// The gift list is requested only for group chats; the gift button later reads the
			// gift menu from RosterData and does nothing while it is null.
			getGiftList();
		}
	}

	public String getStrPeerId() {
		return mStrPeerID;
	}

	/**
	 * 获取礼物列表
	 */
	private void getGiftList() {
		ChatApi.getGiftList(mStrPeerID);
	}

	/**
	 * 获取群头部消息
	 */
	private void getGroupHeaderState() {
		// Called on every onResume and whenever a custom message of type 8 or 9 arrives, so the
		// notice and live banners follow the server.
		UserApi.getChatNotice(mStrPeerID, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				LogFactory.createLog("getChatNotice").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseChatNotice(result);
				try {
					// A missing or non-Integer "code" throws here; the catch below sends it to
					// onFailure, which only prints the stack trace, so the header stays unchanged.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						final String notice_title = (String) map.get("notice_title");
						final String notice_link = (String) map.get("notice_link");
						String notice_content = (String) map.get("notice_content");
						String is_on_live = (String) map.get("is_on_live");
						String live_uid = (String) map.get("live_uid");
						String room_id = (String) map.get("live_room_id");
						live_history_list = (ArrayList<HashMap<String, Object>>) map.get("live_history_list");
						room_type = (String) map.get("room_type");
						liveStatus = is_on_live;

						// When live_uid is empty the live banner keeps whatever visibility it had
						// before; only the other branches change it.
						if (!TextUtils.isEmpty(live_uid)) {
							live_user_id = live_uid;
							// 自己群的直播
							if (live_uid.equals(String.valueOf(AppConstant.UID))) {
								live_layout.setVisibility(View.VISIBLE);
								live_tv.setText("开启直播教学 >>");
							} else {
								if (is_on_live.equals("1")) {
									// A non-numeric room_id throws NumberFormatException before
									// the banner is shown, and the catch swallows it.
									live_room_id = Integer.parseInt(room_id);
									live_layout.setVisibility(View.VISIBLE);
									live_tv.setText("进入直播教学 >>");
								} else if (is_on_live.equals("3")) {
									live_layout.setVisibility(View.VISIBLE);
									live_tv.setText("直播教学回放 >>");
								} else {
									live_layout.setVisibility(View.GONE);
								}
							}
						}

						// The notice banner is shown only when a title exists; its click handler
						// opens notice_link through CommonUtils.handleScheme and ignores an empty
						// link.
						if (!StringUtils.isEmpty(notice_title)) {
							chatheader_group_layout.setVisibility(View.VISIBLE);
							chatheader_group_title_tv.setText(notice_title);
							chatheader_group_content_tv.setText(notice_content);
							chatheader_group_layout.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(notice_link)) {
										CommonUtils.handleScheme(activity, notice_link);
									}
								}
							});
						} else {
							chatheader_group_layout.setVisibility(View.GONE);
						}
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						LogFactory.createLog("getGroupHeaderState").d("remote result:code" + code + "msg" + msg);
					}
				} catch (Exception e) {
					onFailure(i, headers, bytes, e);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				throwable.printStackTrace();
			}
		});
	}

	/**
	 * 获取一对一头部消息
	 */
	private void getC2CHeaderState() {
		// On the one-to-one path this call changes no views: it only reports code 2000 to the
		// application handler and logs other non-zero codes.
		UserApi.getMarkChat(mStrPeerID, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				LogFactory.createLog("getMarkChat").d("remote result:" + result);
				Map<String, Object> map = JsonParse
						.getJsonParse().parseMarkChat(result);

				try {
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else if (code != 0) {
						LogFactory.createLog("getProvinceAndCity").d(
								"remote result:code" + code + "msg" + msg);
					}
				} catch (Exception e) {
					onFailure(i, headers, bytes, e);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				throwable.printStackTrace();
			}
		});
	}

	/**
	 * 处理传递数据
	 */
	private void handlerData() {
		// Runs only when the host activity carries a bundle. mChatType is set to CHATTYPE_GROUP
		// before the branch, so the group branch runs: the peer ID comes from the "groupid" extra
		// and the name from "room_name", with the static LessionDetailActivity1 values as
		// defaults.
		if (DHRosterUIUtils.hasBundle(activity)) {
			mChatType = CHATTYPE_GROUP;
			if (mChatType == CHATTYPE_C2C) {
				mStrPeerID = activity.getIntent().getStringExtra(USER_ID);
				mStrPeerName = activity.getIntent().getStringExtra(USER_NAME);
			} else if (mChatType == CHATTYPE_GROUP) {
				mStrPeerID = activity.getIntent().getExtras().getString("groupid", LessionDetailActivity1.group_id);
				mStrGroupName = getActivity().getIntent().getExtras().getString("room_name", LessionDetailActivity1.group_name);

			}
		}
	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			mStrPeerID = activity.getIntent().getExtras().getString("groupid", LessionDetailActivity1.group_id);
		}
	}

	private void handlerView() {
		// Order matters: handlerData must set mChatType and mStrPeerID before initHeader and
		// onInit branch on them and open the conversation.
		chatNewFragment = this;
		activity = getActivity();
		isRefresh = true;

		handlerData();
		initHeader();
		onInit();
		MySelfUtil.setListenStaus(activity, true);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setVisibility(View.VISIBLE);
		right_iv = (ImageView) findViewById(R.id.right_iv);
		right_iv.setVisibility(View.VISIBLE);
		right_iv2 = (ImageView) findViewById(R.id.right_iv2);
		right_iv2.setVisibility(View.VISIBLE);

		if (mChatType == CHATTYPE_C2C) {
			right_iv.setImageResource(R.drawable.self_more);
			right_iv2.setVisibility(View.GONE);
		} else if (mChatType == CHATTYPE_GROUP) {
			right_iv.setImageResource(R.drawable.group_more);
			right_iv2.setImageResource(R.drawable.icon_study);
			right_iv2.setVisibility(View.VISIBLE);
			right_iv2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle learnBbundle = new Bundle();
					learnBbundle.putString("group_id", mStrPeerID);
					learnBbundle.putString("group_name", mStrGroupName);
					DHRosterUIUtils.startActivity(activity, GroupLearnToolsForActivity.class, learnBbundle);

				}
			});
		}

		right_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChatType == CHATTYPE_C2C) {
					DHRosterUIUtils.hideSoftKeyboard(activity, mETMsgInput);
					Bundle bundle = new Bundle();
					bundle.putString("user_id", mStrPeerID);
					DHRosterUIUtils.startActivityForResult(activity, ChatSettingActivity.class, bundle, FOR_SETTING);
				} else if (mChatType == CHATTYPE_GROUP) {
					DHRosterUIUtils.hideSoftKeyboard(activity, mETMsgInput);
					Bundle bundle = new Bundle();
					bundle.putString("group_id", mStrPeerID);
					bundle.putString("group_name", mStrGroupName);
					DHRosterUIUtils.startActivityForResult(activity, GroupSettingActivity.class, bundle, FOR_SETTING);
				}
			}
		});

		left_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * 进入后进行的一系列初始化
	 */
	protected void onInit() {
		// Binds every input view, opens the TIM conversation and builds the adapter over
		// listChatEntity, then registers the message listener and the text, key, touch and scroll
		// handlers. It must run after handlerData.
		mLVChatItems = (ListView) findViewById(R.id.lv_msg_items);
		mImgBtnEmoji = (ImageView) findViewById(R.id.btn_emoji);
		mImgBtnEmoji.setOnClickListener(this);
		mImgBtnMedioPlus = (ImageView) findViewById(R.id.btn_media_pls);
		mImgBtnMedioPlus.setOnClickListener(this);
		mETMsgInput = (EditText) findViewById(R.id.et_msg_input);
		mETMsgInput.setOnClickListener(this);
		mImgBtnVoiceArrow = (ImageView) findViewById(R.id.iv_voice_arrow);
		mImgBtnVoiceArrow.setOnClickListener(this);
		mBtnSendMsg = (TextView) findViewById(R.id.btn_send_msg);
		mBtnSendMsg.setOnClickListener(this);
		mBtnVoice = (ImageView) findViewById(R.id.btn_voice);
		mBtnVoice.setOnClickListener(this);
		mRLVoice = (RelativeLayout) findViewById(R.id.rl_voice);

		mBtnSendVoice = (ImageView) findViewById(R.id.btn_send_voice);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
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
		btn_send_note = (Button) findViewById(R.id.btn_send_note);
		btn_send_note.setOnClickListener(this);

		root_layout = (RelativeLayout) findViewById(R.id.root_layout);
		btn_cancel_voice = (ImageView) findViewById(R.id.btn_cancel_voice);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		send_vote_layout = (LinearLayout) findViewById(R.id.send_vote_layout);
		send_note_layout = (LinearLayout) findViewById(R.id.send_note_layout);
		mBtnSendQuestion = (Button) findViewById(R.id.btn_send_question);
		mBtnSendQuestion.setOnClickListener(this);
		mBtnSendGift = (Button) findViewById(R.id.btn_send_gift);
		mBtnSendGift.setOnClickListener(this);
		mBtnSendLive = (Button) findViewById(R.id.btn_send_live);
		mBtnSendLive.setOnClickListener(this);
		ll_media2 = (LinearLayout) findViewById(R.id.ll_media2);

		tv_new_msg = (TextView) findViewById(R.id.tv_new_msg);
		tv_new_msg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps the list to its end and clears the unread counter.
				mLVChatItems.setSelection(mLVChatItems.getBottom());
				setNewMsgGone();
			}
		});

		/*
		 * for AITE TEXT
		 */
		aiTaMap = new TreeMap<String, String>();

		// One-to-one chats hide the group-only tools with INVISIBLE rather than GONE, so the media
		// grid keeps its layout.
		if (mChatType == CHATTYPE_C2C) {

			mBtnSendVote.setVisibility(View.INVISIBLE);
			send_vote_layout.setVisibility(View.INVISIBLE);
			mBtnSendQuestion.setVisibility(View.INVISIBLE);
			mBtnSendGift.setVisibility(View.INVISIBLE);
			mBtnSendLive.setVisibility(View.INVISIBLE);
			send_note_layout.setVisibility(View.INVISIBLE);

		} else {

			send_vote_layout.setVisibility(View.VISIBLE);
			send_note_layout.setVisibility(View.VISIBLE);
			mBtnSendVote.setVisibility(View.VISIBLE);
			mBtnSendQuestion.setVisibility(View.VISIBLE);
			mBtnSendGift.setVisibility(View.VISIBLE);
			mBtnSendLive.setVisibility(View.VISIBLE);
		}

		emoGridView = (EmoGridView) findViewById(R.id.emo_gridview);
		mPBLoadData = (ProgressBar) findViewById(R.id.pb_load_more);

		inputKeyBoard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed when the screen opens; onResume reopens it after 500 ms only
		// if a draft is present.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

		// The peer ID serves as the user ID for C2C and as the group ID for Group conversations.
		if (mChatType == CHATTYPE_C2C) {
			conversation = IMMsgHelper.getConversation(TIMConversationType.C2C, mStrPeerID);
			LogFactory.createLog(TAG).e("mStrPeerID====>" + mStrPeerID);
		} else {
			conversation = IMMsgHelper.getConversation(TIMConversationType.Group, mStrPeerID);
			LogFactory.createLog(TAG).e("group chat, id:" + mStrGroupName + ":" + mStrPeerID + ":" + conversation);
		}

		listChatEntity = new ArrayList<ChatEntity>();
		mapChatEntity = new TreeMap<String, ChatEntity>();
		idSet = new HashSet<String>();
		soundList = new ArrayList<SoundEntity>();
		soundMap = new HashMap<String, SoundEntity>();
		// The adapter holds this exact list object; every later load changes it in place (clear,
		// add, reverse) and then calls notifyDataSetChanged, so the field must never be
		// reassigned.
		adapter = new ChatMsgListFragmentAdapter(activity, this, listChatEntity,mStrPeerID);
		mLVChatItems.setAdapter(adapter);
		if (mLVChatItems.getCount() > 1) {
			mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
		}

		// Registered through IMInitHelper and removed in onDestroy through TIMManager, so a
		// destroyed fragment stops getting messages.
		IMInitHelper.addMessageListener(msgListener);
		initEmoji();

		mETMsgInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Non-empty text swaps the plus button for the send button; an empty field swaps
				// them back.
				if (!TextUtils.isEmpty(s)) {
					mImgBtnMedioPlus.setVisibility(View.GONE);
					mBtnSendMsg.setVisibility(View.VISIBLE);
					// count > 0 means characters were inserted; count == 0 means a pure deletion.
					if (count > 0) {
						if (mChatType == CHATTYPE_GROUP) {
							// Typing "@" at the end of a group message removes it and opens the
							// member list: for "hi@", start is 2, substring(2) is "@", and the
							// field becomes "hi". editmETMsgInput later adds the "@" back together
							// with the chosen name.
							if (s.toString().substring(start).equals("@")) {
								String contentStr = mETMsgInput.getText().toString();
								mETMsgInput.setText(contentStr.substring(0, contentStr.length() - 1));

								Bundle bundle = new Bundle();
								bundle.putString(GROUP_ID, mStrPeerID);
								DHRosterUIUtils.startActivity(activity,
										GroupMemListActiviy.class, bundle);
							}
						}
					} else {
						// A deletion away from the end of the text can cut into a mention, so
						// every map entry whose name no longer appears in the text is removed;
						// deletions at the end are handled by the key listener below.
						if (mETMsgInput.getSelectionStart() != s.toString()
								.length()) {
							Iterator iter = aiTaMap.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								if (!s.toString().contains(
										(String) entry.getKey())) {
									iter.remove();
								}
							}
							LogFactory.createLog(TAG).e("@功能的Map数据输出--中间:"+ String.valueOf(aiTaMap));
						}

					}
				} else {
					mImgBtnMedioPlus.setVisibility(View.VISIBLE);
					mBtnSendMsg.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// In group chats, a hardware DEL at the end of text that ends with " @name " removes the
		// whole mention in one press and returns true to consume the key.
		mETMsgInput.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (mChatType == CHATTYPE_GROUP) {

					String content = mETMsgInput.getText().toString();
					String endStr = "";
					String[] strs = content.split(" ");
					StringBuffer stringBuffer = new StringBuffer();
					if (strs.length > 0) {
						endStr = strs[strs.length - 1];
					}

					// 删除键删除末尾的整个@成员
					if (keyCode == KeyEvent.KEYCODE_DEL
							&& event.getAction() == KeyEvent.ACTION_DOWN
							&& content.endsWith(" ") && endStr.startsWith("@")
							&& mETMsgInput.getSelectionStart() == content
							.length()) {
						// split(" ") drops trailing empty strings, so "hi @Ann " gives
						// ["hi","@Ann"] and case 2 rebuilds "hi "; "@Ann " gives one token and
						// leaves " "; "a b @Ann " hits the default case and gives "a b ".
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

						mETMsgInput.setText(stringBuffer.toString());
						mETMsgInput.setSelection(stringBuffer.length());

						// After the rebuild, every mention whose name is gone is dropped from
						// aiTaMap, so the removed user is not sent as an @ target.
						Iterator iter = aiTaMap.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							if (!stringBuffer.toString().contains(
									(String) entry.getKey())) {
								iter.remove();
							}
						}
						LogFactory.createLog(TAG).e("@功能的Map数据输出--末尾:" + String.valueOf(aiTaMap));
						return true;

					}
				}
				return false;
			}
		});

		// Push-to-talk: press starts recording and shows the cancel target, moving over the target
		// highlights it, and release either discards the recording or sends it as a Sound element.
		mBtnSendVoice
				.setOnTouchListener(new LinearLayout.OnTouchListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						try {

							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									// Stops the host activity's static ViewPager from taking over
									// the gesture while the finger is held; ACTION_UP releases it.
									LessionDetailActivity1.viewPager.requestDisallowInterceptTouchEvent(true);
									btn_cancel_voice.setVisibility(View.VISIBLE);
									mBtnSendVoice
											.setBackgroundResource(R.drawable.v2_voicebtn_pre);
									int[] location = new int[2];
									btn_cancel_voice.getLocationOnScreen(location);
									cancelX = location[0];
									cancelY = location[1];
									LogFactory.createLog().d("PTTTlocationY=" + cancelY + "locationX=" + cancelX);
									int[] loc1 = new int[2];
									mBtnSendVoice.getLocationOnScreen(loc1);
									// The curve view is built once with the first press's
									// coordinates and added to root_layout; later presses only
									// toggle its visibility.
									if (bezierLineView==null){
										bezierLineView = new BezierLineView(
												activity, loc1[0] + mBtnSendVoice.getWidth(), loc1[1] + 40-130 ,
												cancelX, cancelY - 150);
										root_layout.addView(bezierLineView);
									}
									bezierLineView.setVisibility(View.VISIBLE);
									startRecording();
									LogFactory.createLog().d("PTT_ACTION_DOWN");
									break;
								}

								case MotionEvent.ACTION_MOVE: {
									LogFactory.createLog().d("PTT_ACTION_MOVE");
									float action_newY = event.getRawY();
									float action_newX = event.getRawX();

									LogFactory.createLog().d("PTTTTaction_newY=" + event.getRawY() + "action_newX=" + event.getRawX());
									// The hit test uses raw screen coordinates against the
									// button's rectangle with strict bounds: with cancelX 100 and
									// width 80, only x from 101 to 179 counts as inside.
									if (action_newX > cancelX
											&& action_newX < cancelX + btn_cancel_voice.getWidth()
											&& action_newY > cancelY
											&& action_newY < cancelY+ btn_cancel_voice.getHeight()) {
										// 手指移动到取消范围之内
										tv_cancel.setVisibility(View.VISIBLE);
										btn_cancel_voice.setBackground(getResources().getDrawable(R.drawable.oval_annulus_gray_bg));
									} else {
										tv_cancel.setVisibility(View.GONE);
										btn_cancel_voice.setBackground(getResources().getDrawable(R.drawable.oval_annulus_white_bg));
									}
									LogFactory.createLog().d("PTT_ACTION_MOVE");

									break;
								}

								// On release the cancel target is reset, then the release point
								// decides between discarding and sending.
								case MotionEvent.ACTION_UP:
									LessionDetailActivity1.viewPager.requestDisallowInterceptTouchEvent(false);
									float action_upY = event.getRawY();
									float action_upX = event.getRawX();

									btn_cancel_voice.setVisibility(View.INVISIBLE);
									bezierLineView.setVisibility(View.GONE);
									// 恢复默认化
									tv_cancel.setVisibility(View.GONE);
									btn_cancel_voice.setBackground(getResources().getDrawable(R.drawable.oval_annulus_white_bg));

									if (action_upX > cancelX
											&& action_upX < cancelX + btn_cancel_voice.getWidth()
											&& action_upY > cancelY
											&& action_upY < cancelY+ btn_cancel_voice.getHeight()) {
										// isTimering is true only while a recording started by
										// startRecording is still open; after the 60-second timer
										// has finished, it is false and release does nothing more.
										if (isTimering) {
											isTimering = false;
											if (timer != null) {
												timer.cancel();
											}
											mBtnSendVoice
													.setBackgroundResource(R.drawable.v2_voicebtn);
											LogFactory.createLog(TAG).e("stop record");

											// The cancel path stops without the minimum-length
											// check, and nothing is sent.
											if (!stopRecording(false)) {
												LogFactory.createLog(TAG).e("recording ret false");
												break;
											}

											break;
										}
									} else {
										if (isTimering) {
											isTimering = false;
											if (timer != null) {
												timer.cancel();
											}
											mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn);
											LogFactory.createLog(TAG).e("stop record");

											// The send path rejects recordings shorter than one
											// second inside stopRecording; on success,
											// mPttRecordTime holds whole seconds for sendFile.
											if (!stopRecording()) {
												LogFactory.createLog(TAG).e("recording ret false");
												break;
											}
											LogFactory.createLog().d("PTT_ACTION_UP");
											sendFile(mPttFile.getAbsolutePath(), TIMElemType.Sound);
											break;
										}
									}

									break;
							}
							return true;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							return false;
						}

					}
				});

		// Any touch on the list closes the keyboard and every input panel; returning false keeps
		// normal scrolling and item clicks.
		mLVChatItems.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideMsgIputKeyboard();
				mImgBtnVoiceArrow.setVisibility(View.GONE);
				mRLVoice.setVisibility(View.GONE);
				mLLMedia.setVisibility(View.GONE);
				emoGridView.setVisibility(View.GONE);
				mETMsgInput.setVisibility(View.VISIBLE);
				return false;
			}
		});

		mLVChatItems
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

						switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								Log.d(TAG, view.getFirstVisiblePosition() + ":" + mIsLoading + ":" + mBMore);
								// Load-more starts only when the top row is visible, the list is
								// idle, no load is running and more history may exist; the request
								// size then grows by one page.
								if (view.getFirstVisiblePosition() == 0 && !mIsLoading && mBMore) {
									mPBLoadData.setVisibility(View.VISIBLE);
									mBNerverLoadMore = false;
									mIsLoading = true;
									mLoadMsgNum = mLoadMsgNum + MAX_PAGE_NUM;
									Log.d(TAG, "num:" + mLoadMsgNum);
									adapter.stopCurrentPttMedia();
									// The new page is inserted above the old rows, so the old top
									// row lands at index MAX_PAGE_NUM: after asking for 40 instead
									// of 20, it sits at index 20 and getMessage selects it there.
									firstItemIndex = MAX_PAGE_NUM;
									getMessage();
								}
								// Reaching the last row counts as having read the new messages.
								if (view.getLastVisiblePosition() == (view
										.getCount() - 1)) {
									setNewMsgGone();
								}
								break;
							case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
								break;

							case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
								break;
							default:
								break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					}
				});
	}

	/**
	 * 隐藏new message item
	 */
	private void setNewMsgGone() {
		tv_new_msg.setVisibility(View.GONE);
		count = 0;
	}

	private void initEmoji() {
		emoGridView
				.setOnEmoGridViewItemClick(new OnEmoGridViewItemClick() {
					@SuppressLint("NewApi")
					@Override
					public void onItemClick(int facesPos, int viewIndex) {
						// Each emoji page holds 20 faces and the slot after them is the delete
						// key, clamped to the list end: page 0 gives 20, and page 2 of a 45-face
						// list gives 60, clamped to 45.
						int deleteId = (viewIndex + 1) * 20;

						if (deleteId > Emoparser
								.getInstance(activity).getNewResIdList().length) {
							deleteId = Emoparser
									.getInstance(activity).getNewResIdList().length;
						}

						// 每页最后一项为删除键
						if (deleteId == facesPos) {
							String msgContent = mETMsgInput.getText().toString();
							if (msgContent.isEmpty()) {
								return;
							}
							// If the text ends with "]" and contains "[", delete removes
							// everything from the last "[", which drops a whole bracketed emoji
							// phrase such as "[xx]"; otherwise it removes one character.
							if (msgContent.contains("[")
									&& msgContent.contains("]")
									&& "]".equals(msgContent.substring(
									msgContent.length() - 1,
									msgContent.length()))) {
								msgContent = msgContent.substring(0, msgContent
										.lastIndexOf("["));
							} else {
								msgContent = msgContent.substring(0,
										msgContent.length() - 1);
							}
							// Setting the text rebuilds the emoji spans at 0.7 scale, but it also
							// moves the caret, so it is set back to the end below.
							mETMsgInput.setText(Emoparser
									.getInstance(activity).emoCharsequence(msgContent, 0.7f));
						} else {
							int resId = Emoparser
									.getInstance(activity).getNewResIdList()[facesPos];

							String pharse = (String) Emoparser
									.getInstance(activity)
									.getIdPhraseMap().get(resId);

							int startIndex = mETMsgInput
									.getSelectionStart();
							Editable edit = mETMsgInput
									.getEditableText();

							// The phrase goes in at the caret, or is appended when there is no
							// caret or it is at the end; a null phrase inserts nothing.
							if (startIndex < 0 || startIndex >= edit.length()) {
								if (pharse != null) {
									edit.append(Emoparser
											.getInstance(activity)
											.emoCharsequence(pharse, 0.7f));
								}
							} else {
								if (pharse != null) {
									edit.insert(
											startIndex,
											Emoparser
													.getInstance(activity)
													.emoCharsequence(pharse, 0.7f));
								}
							}
						}
						// Every emoji click, including delete, ends by putting the caret at the
						// end of the text.
						Editable edtable = mETMsgInput.getText();
						int position = edtable.length();
						Selection.setSelection(edtable, position);
					}
				});
		emoGridView.setAdapter();
	}


	private boolean isTopActivity() {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) this.activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the top activity of the front task and treats this chat as visible only when its
		// class name contains LessionDetailActivity1.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (cn.getClassName().contains(
				LessionDetailActivity1.class.getSimpleName()))
			isTop = true;
		else
			isTop = false;
		LogFactory.createLog(TAG).e("is Top Activity:"+isTop);
		return isTop;
	}

	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> msgs) {
			LogFactory.createLog(TAG).e("new messge listnener:"+msgs.size());
			if (isTopActivity()) {
				for (TIMMessage msg : msgs) {
					// A null peer ID or null message ends the whole batch early.
					if (mStrPeerID == null || msg == null) {
						return false;
					}
					// 只处理当前会话的第一条新消息
					if (mStrPeerID.equals(msg.getConversation().getPeer())) {

						for (int i = 0; i < msg.getElementCount(); i++) {
							TIMElem elem = msg.getElement(i);
							if (elem.getType() == TIMElemType.GroupTips) {
								TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
								// A group-info change in the matching message updates the cached
								// group name before the refresh.
								if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
									mStrGroupName = tipsElem.getGroupName();
								}
							}
						}

						// getMessage(1) fetches the newest stored message of the conversation
						// rather than using this list entry, then the loop stops; the return value
						// is false in every path.
						getMessage(1);
						break;
					}
				}
			}

			return false;
		}
	};

	AsyncHttpResponseHandler send_note_handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			String result = new String(arg2);
			LogFactory.createLog(TAG).d("remote result:friend" + result);
			Map<String, Object> map = JsonParse.getJsonParse().parseUploadNote(result);
			try {
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				String note_id = (String) map.get("note_id");
				if (code == 0) {
					LogFactory.createLog(TAG).d("笔记消息回传后台成功");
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
				onFailure(arg0, arg1, arg2, e);
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			arg3.printStackTrace();
			LogFactory.createLog(TAG).d("笔记消息回传后台失败");
			ToastUtil.showCustomToast(activity, "发送笔记失败,请重试!", 3, 0);
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// The header is refetched on every resume, but the message list is fully reloaded only
		// when isRefresh was set.
		getGroupHeaderState();
		MySelfUtil.setListenStaus(activity, true);

		if (isRefresh) {

			getMessage();

		}
		isRefresh = false;
		// Delayed by 500 ms so the keyboard opens after the window settles under the hidden
		// soft-input mode set in onInit.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mETMsgInput.getText().length() > 0) {
					DHRosterUIUtils.showSoftKeyborad(activity, mETMsgInput);
				}
			}
		}, 500);
	}

	/**
	 * Returns true when no emoji, voice or media panel is open. Otherwise it closes all three and
	 * returns false, so the first back press only closes panels.
	 */
	public boolean handlerBackView() {
		boolean close = false;
		if (emoGridView.getVisibility() == View.GONE
				&& mRLVoice.getVisibility() == View.GONE
				&& mLLMedia.getVisibility() == View.GONE) {
			close = true;
		} else {
			if (emoGridView.getVisibility() == View.VISIBLE
					|| mRLVoice.getVisibility() == View.VISIBLE
					|| mLLMedia.getVisibility() == View.VISIBLE) {
				emoGridView.setVisibility(View.GONE);
				mRLVoice.setVisibility(View.GONE);
				mLLMedia.setVisibility(View.GONE);
				close = false;
			}
		}
		return close;
	}

	@Override
	public void onClick(View v) {
		// Every click first resets the bar to voice visible and send hidden; branches that find
		// draft text show the send button again.
		int id = v.getId();
		mBtnVoice.setVisibility(View.VISIBLE);
		mBtnSendMsg.setVisibility(View.GONE);
		if (id == R.id.btn_emoji) {

			// Posted so the jump to the bottom runs after the panel visibility changes have been
			// laid out.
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
			if (!mETMsgInput.getText().toString().isEmpty()) {
				mImgBtnMedioPlus.setVisibility(View.GONE);
				mBtnSendMsg.setVisibility(View.VISIBLE);
			}

		} else if (id == R.id.btn_media_pls) {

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
			if (mLLMedia.getVisibility() == View.GONE) {
				mLLMedia.setVisibility(View.VISIBLE);
			} else {
				mLLMedia.setVisibility(View.GONE);
			}
			mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);

			if (mETMsgInput.getText().toString().isEmpty()) {
				mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
			} else {
				mBtnVoice.setVisibility(View.GONE);
				mBtnSendMsg.setVisibility(View.VISIBLE);
			}

		} else if (id == R.id.btn_voice) {
			mLVChatItems.post(new Runnable() {
				@Override
				public void run() {
					mLVChatItems.setSelection(mLVChatItems.getBottom());
				}
			});

			hideMsgIputKeyboard();
			emoGridView.setVisibility(View.GONE);
			mBtnVoice.setVisibility(View.VISIBLE);
			// The voice button toggles: opening the voice panel hides the text field and shows the
			// keyboard icon, and closing it brings the field and keyboard back.
			if (mRLVoice.getVisibility() == View.GONE) {
				mRLVoice.setVisibility(View.VISIBLE);
				mBtnVoice.setBackgroundResource(R.drawable.aio_keyboard);
				mImgBtnVoiceArrow.setVisibility(View.VISIBLE);
				mImgBtnVoiceArrow
						.setImageResource(R.drawable.aio_audio_button_down_selector);
				mETMsgInput.setVisibility(View.GONE);
				mBtnSendMsg.setVisibility(View.GONE);
				mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
				mImgBtnMedioPlus.setVisibility(View.VISIBLE);
			} else {
				mRLVoice.setVisibility(View.GONE);
				DHRosterUIUtils.showSoftKeyborad(activity, mETMsgInput);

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

		} else if (id == R.id.et_msg_input) {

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

		} else if (id == R.id.btn_send_msg) {
			mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
			mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
			mBtnVoice.setBackgroundResource(R.drawable.aio_voice);
			mRLVoice.setVisibility(View.GONE);
			mLLMedia.setVisibility(View.GONE);
			mImgBtnVoiceArrow.setVisibility(View.GONE);
			// Any remaining @ entry turns the message into a mention message (type 5); otherwise
			// it goes as a custom text message (type 13). The field and the mention map are
			// cleared either way.
			String msg = mETMsgInput.getText().toString();
			if (!aiTaMap.isEmpty()) {
				sendCustomAite(msg);
			} else {
				sendCusText(msg);
			}

			mETMsgInput.setText("");
			aiTaMap.clear();

		} else if (id == R.id.iv_voice_arrow) {
			if (mRLVoice.getVisibility() == View.VISIBLE) {
				mImgBtnVoiceArrow
						.setImageResource(R.drawable.aio_audio_button_up_selector);
				mRLVoice.setVisibility(View.GONE);
			} else {
				mImgBtnVoiceArrow
						.setImageResource(R.drawable.aio_audio_button_down_selector);
				mRLVoice.setVisibility(View.VISIBLE);
			}

		} else if (id == R.id.btn_camera) {
			startCamera();

		} else if (id == R.id.btn_send_photo) {
			selectPhoto();

		} else if (id == R.id.btn_send_file) {
			selectFile();

		}else if (id == R.id.btn_send_note) {
			writeNote();
		} else if (id == R.id.btn_micro_video) {
			takeVideo();

		} else if (id == R.id.btn_send_vote) {
			if (DHRosterUIUtils.isNetworkConnected(activity)) {
				sendVoteMsg();
			} else {
				ToastUtil.showCustomToast(activity,
						getString(R.string.net_broken), 3, 1);
			}

		} else if (id == R.id.btn_send_question) {
			if (DHRosterUIUtils.isNetworkConnected(activity)) {
				sendQuestion();
			} else {
				ToastUtil.showCustomToast(activity,
						getString(R.string.net_broken), 3, 1);
			}

		} else if (id == R.id.btn_send_gift) {

			GiftMenuEntity giftMenuEntity = RosterData.getInstance()
					.getGiftMenuEntity();

			// Without a loaded gift menu the button does nothing. The popup created here must
			// exist before sendCustomGift runs, because that method closes it first.
			if (giftMenuEntity != null) {
				mLLMedia.setVisibility(View.GONE);
				rewardPopupWindow = new RewardPopupWindow(activity, mStrPeerID, 1);
				rewardPopupWindow.setBackGroundColor(getResources().getColor(
						R.color.bg_color_main2));
				rewardPopupWindow.showAtLocation(root_layout, Gravity.BOTTOM, 0,
						0);
			}

		} else if (id == R.id.btn_send_live) {
			mLLMedia.setVisibility(View.GONE);

			MySelfUtil.showLivePopu(
					activity, mStrPeerID, root_layout);

		}
	}

	private void hideMsgIputKeyboard() {
		DHRosterUIUtils.hideSoftKeyboard(activity, mETMsgInput);
	}

	private void downloadSound(SoundEntity se) {
		TIMSoundElem elem = se.getSoundElem();
		// Local path for a voice element: the IM voice folder plus the peer ID, then the UUID with
		// "_ptt.amr". It is stored on the entity even while the download is still pending.
		final String filePath = IMConstant.getIM_PTT() + mStrPeerID + File.separator + elem.getUuid() + "_ptt.amr";
		se.setFilePath(filePath);
		File file = new File(filePath);
		// Downloads only when the file is missing; the bytes are written on SingleThreadService
		// after creating parent folders, and failures are only logged.
		if (!file.exists()) {
			elem.getSound(new TIMValueCallBack<byte[]>() {
				@Override
				public void onError(int code, String desc) {
					Log.d(TAG, " getSound code===>" + code + "desc===>" + desc);
				}

				@Override
				public void onSuccess(final byte[] info) {
					Log.d(TAG, " getSound succ");
					final Runnable r = new Runnable() {
						@Override
						public void run() {
							try {
								File file = new File(filePath);
								if (!file.getParentFile().exists()) {
									file.getParentFile().mkdirs();
								}
								FileOutputStream fops = new FileOutputStream(file);
								fops.write(info);
								fops.flush();
								fops.close();

							} catch (IllegalArgumentException e) {
								LogFactory.createLog(TAG).e("ptt paly  failed"+ e.toString());
							} catch (IOException e) {
								LogFactory.createLog(TAG).e("ptt paly  failed"+ e.toString());
							}
						}
					};
					SingleThreadService.execute(r);
				}
			});
		}
	}

	public void getMessage() {
		LogFactory.createLog(TAG).e("getMessage begin");
		if (conversation == null) {
			LogFactory.createLog(TAG).e("conversation null");

		} else {
			// Full reload: asks the conversation for the newest mLoadMsgNum messages and rebuilds
			// every collection from that result.
			conversation.getMessage(mLoadMsgNum, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).e("get msgs failed:"+ code + ":" + desc);
							mPBLoadData.setVisibility(View.GONE);
							mIsLoading = false;
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							LogFactory.createLog(TAG).e("getMessage success:"+ msgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"+ mIsLoading);
							if (msgs.size() > 0) {
								// The newest message comes first in the result, so it is the one
								// marked read; the list is reversed later for display.
								conversation.setReadMessage(msgs.get(0));
							}
							if (!mBNerverLoadMore) {
								// Only after a load-more: fewer messages than asked (say 33 of 40)
								// means history is exhausted, so paging stops and the list stays
								// at the top.
								if (msgs.size() < mLoadMsgNum) {
									mBMore = false;
									firstItemIndex = 0;
								}
							}

							listChatEntity.clear();
							mapChatEntity.clear();
							idSet.clear();
							soundList.clear();
							soundMap.clear();

							for (int i = 0; i < msgs.size(); i++) {
								TIMMessage msg = msgs.get(i);

								for (int j = 0; j < msg.getElementCount(); j++) {
									if (msg.getElement(j) != null) {
										LogFactory.createLog().d("Hasmsg.getMsgId()==>" + msg.getMsgId());
										LogFactory.createLog().d("Hasmsg.status()==>" + msg.status());
										// Each non-null element of a message that is not marked
										// deleted becomes its own ChatEntity row.
										if (msg.status() != TIMMessageStatus.HasDeleted) {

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
											listChatEntity.add(entity);
											mapChatEntity.put(msg.getMsgId(), entity);

											if (timElemType == TIMElemType.Sound
													&& !isSelf) {
												TIMSoundElem soundElem = (TIMSoundElem) msg
														.getElement(j);
												SoundEntity soundEntity = new SoundEntity();
												soundEntity
														.setSoundElem(soundElem);
												soundEntity.setPosition(listChatEntity
														.indexOf(entity));
												downloadSound(soundEntity);

												// An incoming voice element is queued as unread only
												// if RosterData has no read flag for "peerID_uuid";
												// it is downloaded in either case.
												if (!RosterData
														.getInstance()
														.getPttReadFromMap(
																mStrPeerID
																		+ "_"+ soundElem.getUuid())) {

													soundList.add(soundEntity);
													soundMap.put(soundElem
															.getUuid(),
															soundEntity);
												}
											}

											if (timElemType == TIMElemType.GroupTips) {
												TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg.getElement(j);
												// Group tips add every listed user except for
												// member-info changes; other messages add the sender
												// only when it is not this user.
												if (tipsElem.getTipsType() != TIMGroupTipsType.ModifyMemberInfo) {
													for (int num = 0; num< tipsElem.getUserList().size(); num++) {
														LogFactory.createLog().e("TIMGroupTipsType==>"+ tipsElem.getUserList().get(num));
														idSet.add(tipsElem.getUserList().get(num));
													}
												}

											} else if (!msg.isSelf()) {
												LogFactory.createLog().e("TIMUSER==>"+ msg.getSender());
												idSet.add(msg.getSender());
											}

										}
									}
								}
							}
							// The result arrived newest first; both lists are reversed so the
							// oldest is at the top, which is also why sound positions are
							// recomputed below.
							Collections.reverse(soundList);
							Collections.reverse(listChatEntity);
							for (int k = 0; k < listChatEntity.size(); k++) {
								TIMElem rowElem = listChatEntity.get(k).getElem();
								if (rowElem instanceof TIMSoundElem) {
									SoundEntity se = soundMap.get(((TIMSoundElem) rowElem).getUuid());
									if (se != null) {
										se.setPosition(k);
									}
								}
							}
							// Requests user data for every collected ID, then redraws the list.
							getChatUserInfo(idSet);
							adapter.notifyDataSetChanged();
							mLVChatItems.setVisibility(View.VISIBLE);
							// The row count counts elements, not messages: 40 single-element
							// messages out of 40 keep the index at 20, while any other count jumps
							// to the top.
							if (listChatEntity.size() != mLoadMsgNum)
								firstItemIndex = 0;
							if (mLVChatItems.getCount() > 1) {
								// A load-more restores the old top row after layout; any other
								// load scrolls to the newest row and clears isFirst.
								if (mIsLoading) {
									mLVChatItems.post(new Runnable() {
										@Override
										public void run() {
											mLVChatItems.setSelection(firstItemIndex);
										}
									});
								} else {
									mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
									isFirst = false;
								}
								LogFactory.createLog().i("firstItemIndex==>" + firstItemIndex);
								LogFactory.createLog().d("mIsLoading===>" + mIsLoading);
							}
							mIsLoading = false;
							mPBLoadData.setVisibility(View.GONE);
						}
					});
		}
	}

	private int firstItemIndex = 0;

	/**
	 * Appends the newest num messages without checking IDs against the current list, so callers
	 * pass only messages that are not shown yet (the listener passes 1).
	 */
	public void getMessage(int num) {
		LogFactory.createLog(TAG).e("getMessage begin");
		if (conversation == null) {
			LogFactory.createLog(TAG).e("conversation null");
		} else {
			conversation.getMessage(num, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).e("get msgs failed:"+ code + ":" + desc);
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							LogFactory.createLog(TAG).e("getMessage success:"+ msgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"+ mIsLoading);
							if (msgs.size() > 0) {
								conversation.setReadMessage(msgs.get(0));
							}

							idSet.clear();
							for (int i = 0; i < msgs.size(); i++) {
								TIMMessage msg = msgs.get(i);
								for (int j = 0; j < msg.getElementCount(); j++) {
									if (msg.getElement(j) != null) {
										if (msg.status() != TIMMessageStatus.HasDeleted) {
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
											listChatEntity.add(entity);
											mapChatEntity.put(msg.getMsgId(),entity);

											if (timElemType == TIMElemType.Sound
													&& !isSelf) {
												TIMSoundElem soundElem = (TIMSoundElem) msg.getElement(j);
												SoundEntity soundEntity = new SoundEntity();
												soundEntity.setSoundElem(soundElem);
												soundEntity.setPosition(listChatEntity .indexOf(entity));
												downloadSound(soundEntity);
												soundList.add(soundEntity);
												soundMap.put(soundElem.getUuid(),
														soundEntity);
											}
											// Each appended element either clears the counter when
											// the last row is visible or raises it and shows
											// "新消息(n)".
											if (mLVChatItems.getLastVisiblePosition() == mLVChatItems
													.getCount() - 1) {
												setNewMsgGone();
											} else {
												tv_new_msg
														.setVisibility(View.VISIBLE);
												tv_new_msg
														.setText("新消息(" + (++count)
																+ ")");
											}

											if (timElemType == TIMElemType.GroupTips) {
												TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) msg.getElement(j);
												if (tipsElem.getTipsType() != TIMGroupTipsType.ModifyMemberInfo) {
													for (int num = 0;  num < tipsElem.getUserList().size(); num++) {
														LogFactory
																.createLog()
																.e("TIMGroupTipsType==>"
																		+ tipsElem
																		.getUserList()
																		.get(num));
														idSet.add(tipsElem
																.getUserList()
																.get(num));
													}
												}

											} else {
												// Custom elements are JSON: every type except "4"
												// adds the sender, including this user, and types
												// "8" and "9" also refetch the header.
												if (msg.getElement(j).getType() == TIMElemType.Custom) {
													TIMCustomElem customElem = (TIMCustomElem) msg.getElement(j);
													byte[] data = customElem.getData();
													String customJsonStr = new String(data);
													CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
													String msgType = ""+ customMsgEntity.getType();
													if (!msgType.equals("4")) {
														idSet.add(msg.getSender());
													}

													if (msgType.equals("8") || msgType.equals("9")) {
														getGroupHeaderState();
													}

												} else if (!msg.isSelf()) {
													LogFactory.createLog().e("TIMUSER==>"+ msg.getSender());
													idSet.add(msg.getSender());
												}
											}
										}
									}
								}
							}

							getChatUserInfo(idSet);
							adapter.notifyDataSetChanged();
							mLVChatItems.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Merges the newest num messages by ID: known IDs get their entity refreshed (status, element,
	 * time), and unknown ones are appended. Send paths call it right after sending and again on
	 * completion.
	 */
	public synchronized void getSendMsg(int num) {
		LogFactory.createLog(TAG).e("getMessage begin");
		if (conversation == null) {
			LogFactory.createLog(TAG).e("conversation null");
		} else {
			conversation.getMessage(num, null,
					new TIMValueCallBack<List<TIMMessage>>() {
						@Override
						public void onError(int code, String desc) {
							LogFactory.createLog(TAG).e("get msgs failed:"+ code + ":" + desc);
						}

						@Override
						public void onSuccess(List<TIMMessage> msgs) {
							LogFactory.createLog(TAG).e("getMessage success:"+ msgs.size() + "|" + mLoadMsgNum + "|mIsLoading:"+ mIsLoading);
							if (msgs.size() > 0) {
								conversation.setReadMessage(msgs.get(0));
							}

							for (int i = 0; i < msgs.size(); i++) {
								TIMMessage msg = msgs.get(i);
								for (int j = 0; j < msg.getElementCount(); j++) {
									if (msg.getElement(j) != null) {
										if (msg.status() != TIMMessageStatus.HasDeleted) {

											if (msg.getElement(j).getType() == TIMElemType.Custom) {
												TIMCustomElem customElem = (TIMCustomElem) msg.getElement(j);
												byte[] data = customElem.getData();
												String customJsonStr = new String(data);
												CustomMsgEntity customMsgEntity = CustomMsgJsonParse
														.getJsonParse().parseCustomMsg(customJsonStr);

												// Custom messages of type "4" are skipped here, so
												// they never enter the list through this path.
												if (("" + customMsgEntity.getType()).equals("4")) {
													continue;
												}

											}
											if (mapChatEntity.containsKey(msg.getMsgId())) {
												ChatEntity entity = mapChatEntity.get(msg.getMsgId());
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
											} else {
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
								}
							}
							adapter.notifyDataSetChanged();
							mLVChatItems.setVisibility(View.VISIBLE);
							// After every merge the list scrolls to the newest row, so the sender
							// always sees their own message.
							if (mLVChatItems.getCount() > 1)
								mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
						}
					});
		}
	}

	private void getChatUserInfo(Set<String> set) {

		// Looks up the collected IDs on the server; on code 0 it only redraws the list, and any
		// parse failure is printed through onFailure.
		UserApi.getUsersById(set, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				LogFactory.createLog(TAG).d("remote result:friend" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseUserInfoByIds(result);
				try {
					int code = (Integer) map.get("code");
					String s = (String) map.get("msg");

					if (code == 0) {
						adapter.notifyDataSetChanged();
					} else if (code == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);

					}

				} catch (Exception e) {
					onFailure(arg0, arg1, arg2, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				arg3.printStackTrace();
			}
		});
	}

	private void sendMsgContent(final TIMMessage msg) {
		LogFactory.createLog(TAG).e("ready send  msg");
		// Without a network the message is not sent and only a toast appears.
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			Toast.makeText(activity, "网络不可用，请检查网络设置!", Toast.LENGTH_LONG).show();
			return;
		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {

				// Some codes get a fixed description for the log; codes 20006 and 10007 get their
				// own toasts, and every other code shows the raw code and description.
				if (code == 85) {
					desc = "消息太长";
				} else if (code == 6011) {
					desc = "对方账号不存在或未登陆过！";
				}
				LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);
				if (code == 20006) {
					ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话",
							3, 1);
				} else if (code == 10007) {
					ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话",
							3, 1);
				} else {
					Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
				}

				// A failure merges the newest two messages, which refreshes the failed one's
				// status in the list.
				getSendMsg(2);

			}

			@Override
			public void onSuccess(TIMMessage arg0) {
				LogFactory.createLog(TAG).e("Send text Msg ok");
				getSendMsg(1);
			}
		});

		// Runs right after sendMessage is called, before any callback, so the pending message
		// shows at once.
		getSendMsg(1);
	}

	public void updateAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void sendText(String str) {

		if (str.length() == 0) {
			return;
		}

		try {
			byte[] byte_num = str.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(activity, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;

		}

		TIMMessage msg = new TIMMessage();

		TIMTextElem elem = new TIMTextElem();
		elem.setText(str);

		int iRet = msg.addElement(elem);
		if (iRet != 0) {
			LogFactory.createLog(TAG).e("add element error:"+ iRet);
			return;

		}
		sendMsgContent(msg);

	}

	/**
	 * The limit counts UTF-8 bytes of the raw text, not characters: 400 Chinese characters take
	 * 1,200 bytes and are refused. The JSON wrapper added afterwards is not counted.
	 */
	private void sendCusText(String str) {
		if (str.length() == 0) {
			return;
		}

		try {
			byte[] byte_num = str.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(activity, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;

		}

		TIMMessage msg = new TIMMessage();

		TIMCustomElem elem = new TIMCustomElem();

		CustomMsgEntity customMsgEntity = new CustomMsgEntity();
		// Custom type 13 carries the text with the sender's name and avatar from RosterData,
		// serialized to JSON by GsonHelper.
		customMsgEntity.setType(13);

		TextCusEntity textCusEntity = new TextCusEntity();
		textCusEntity.setText(str);
		textCusEntity.setNickname(RosterData.getInstance().getMy()
				.getTruename());
		textCusEntity
				.setAvatar(RosterData.getInstance().getMy().getAvatar());
		customMsgEntity.setContent(textCusEntity);

		elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity)
				.getBytes());

		int iRet = msg.addElement(elem);
		if (iRet != 0) {
			LogFactory.createLog(TAG).e("addElement failed");
			return;

		}
		sendMsgContent(msg);

	}

	/**
	 * 发送@信息
	 * 
	 * @param str
	 */
	private void sendCustomAite(String str) {
		LogFactory.createLog(TAG).e("ready send  msg");
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			ToastUtil.showToast(activity,"网络不可用，请检查网络设置!");
			return;
		}

		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		CustomMsgEntity customMsgEntity = new CustomMsgEntity();
		// Custom type 5 carries the full text as description and the mentioned IDs as one
		// comma-joined string.
		customMsgEntity.setType(5);

		AiteCusEntity aiteCusEntity = new AiteCusEntity();

		List<String> userList = new ArrayList<String>();
		Iterator<Map.Entry<String, String>> iter = aiTaMap.entrySet().iterator();
		StringBuffer stringBuffer = new StringBuffer();
		// IDs are joined in sorted-name order and the trailing comma is removed: {Ann=12, Bob=7}
		// gives "12,7".
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			stringBuffer.append(entry.getValue()).append(","); // 用户ID

		}
		if (aiTaMap.size() > 0) {
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);// 去掉最后多余的“，”
		}

		String aiteStr = stringBuffer.toString();

		aiteCusEntity.setDescription(str);
		aiteCusEntity.setUsers_id(aiteStr);
		customMsgEntity.setContent(aiteCusEntity);
		elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity)
				.getBytes());

		int iRet = msg.addElement(elem);
		if (iRet != 0) {
			LogFactory.createLog(TAG).e("addElement failed");
			return;

		}
		// Unlike sendCusText, this path has no byte-length limit; error toasts are posted with
		// runOnUiThread.
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				LogFactory.createLog(TAG).e("send message failed. code: " + code + " errmsg: " + desc);
				final int err_code = code;
				final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (err_code == 20006) {
							ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话",
									3, 1);
							chatheader_c2c_tv.setText(getString(R.string.chat_say_hello_again));
						} else if (err_code == 10007) {
							ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话",
									3, 1);
						} else {
							Toast.makeText(activity,"发送消息失败. code: " + err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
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

		getSendMsg(1);
	}

	private String getPicPathFromData(Intent data) {
		Uri uri = data.getData();
		return BitmapUtil.getImageAbsolutePath(activity, uri);
	}

	// 处理启动相机 选择图片 选择文件 图片预览的返回结果
	public void handlerResultData(int requestCode, int resultCode, Intent data) {
		LogFactory.createLog(TAG).e("WL_DEBUG onActivityResult requestCode " + requestCode);
		// A cancelled or failed result of any request also clears isRefresh, so the next onResume
		// skips the full reload.
		if (resultCode != Activity.RESULT_OK) {
			isRefresh = false;
			return;
		}

		if (requestCode == FOR_CHAT_TEXT_MENU
				|| (requestCode == FOR_CUSTOM_TEXT_MENU)) {
			if (data != null) {
				// The menu returns the row index in "item"; it is resolved through the adapter,
				// and a null entity ends handling.
				int pos = data.getIntExtra("item", -1);
				int operResultCode = data.getIntExtra(
						"chat_menu_operation_result", -1);

				if (operResultCode == -1) {
					return;
				}

				ChatEntity entity = (ChatEntity) adapter.getItem(pos);

				if (entity == null) {
					LogFactory.createLog(TAG).e("get msg null:"+ pos);
					return;
				}
				if (operResultCode == RESULT_CHAT_MENU_COPY) {
					LogFactory.createLog(TAG).e("copy msg:"+ pos);

					// Custom rows are read as TextCusEntity, and their text goes through
					// handlerHtmlContent before copying; other rows are cast to TIMTextElem and
					// copied as plain text.
					if (entity.getElem().getType() == TIMElemType.Custom) {
						TIMCustomElem elem = (TIMCustomElem) entity.getElem();
						if (elem != null) {

							byte[] costomData = elem.getData();
							String customJsonStr = new String(costomData);
							CustomMsgEntity customMsgEntity = CustomMsgJsonParse
									.getJsonParse().parseCustomMsg(
											customJsonStr);
							String msgContent = ((TextCusEntity) (customMsgEntity
									.getContent())).getText();

							SpannableString spStr = DHRosterUIUtils
									.handlerHtmlContent(this.activity, msgContent);

							LogFactory.createLog(TAG)
									.e("get msg:" + spStr);

							mClipboard.setText(spStr);
						}

					} else {
						TIMTextElem elem = (TIMTextElem) entity.getElem();
						if (elem != null) {
							LogFactory.createLog(TAG)
									.e("get msg:"+ elem.getText());

							mClipboard.setText(elem.getText());
						}
					}

					adapter.notifyDataSetChanged();
				} else if (operResultCode == RESULT_CHAT_MENU_DELETE) {
					TIMMessage msg = entity.getMessage();
					// remove() deletes the message locally; only on success is the row taken out
					// of listChatEntity, while mapChatEntity keeps its entry.
					if (msg.remove()) {
						listChatEntity.remove(pos);
						LogFactory.createLog(TAG).e("delete msg succ:"
								+ msg.getSender() + ":" + msg.getMsgId());
					} else {
						LogFactory.createLog(TAG).e("delete msg error:"
								+ msg.getSender() + ":" + msg.getMsgId());

					}
					adapter.notifyDataSetChanged();
					mLVChatItems.requestFocusFromTouch();
					// Selects the row above the removed one so the view stays near the deletion.
					mLVChatItems.setSelection(pos - 1);

					LogFactory.createLog(TAG).e("delete msg:"+ pos);
				} else if (operResultCode == RESULT_CHAT_MENU_RESEND) {
					TIMMessage msg = entity.getMessage();
					sendMsgContent(msg);
				}
			}
		} else if (requestCode == FOR_CHAT_IMAGE_MENU
				|| requestCode == FOR_NOTE_MENU) {
			if (data != null) {
				int pos = data.getIntExtra("item", -1);
				int operResultCode = data.getIntExtra(
						"chat_menu_operation_result", -1);

				if (operResultCode == -1) {
					return;
				}
				ChatEntity entity = (ChatEntity) adapter.getItem(pos);
				if (operResultCode == RESULT_CHAT_MENU_DELETE) {

					TIMMessage msg = entity.getMessage();
					if (msg.remove()) {
						listChatEntity.remove(pos);
						Log.d(TAG, "delete msg succ:" + msg.getSender() + ":"
								+ msg.getMsgId());
					} else {
						Log.e(TAG, "delete msg error:" + msg.getSender() + ":"
								+ msg.getMsgId());

					}
					adapter.notifyDataSetChanged();
					mLVChatItems.requestFocusFromTouch();
					mLVChatItems.setSelection(pos - 1);

					Log.d(TAG, "delete msg:" + pos);
				} else if (operResultCode == RESULT_CHAT_MENU_RESEND) {
					TIMMessage msg = entity.getMessage();
					sendMsgContent(msg);
				} else if (operResultCode == RESULT_CHAT_MENU_SAVE) {
					// Save treats the row's element as a TIMFileElem and writes it under the IM
					// file folder.
					TIMFileElem elem = (TIMFileElem) entity.getElem();
					saveFile(elem);
				}
			}
		} else if (requestCode == FOR_START_CAMERA) {
			// The camera writes to mStrPhotoPath, set by startCamera; without that path or file
			// the result is ignored, and otherwise the photo goes to the preview screen.
			if (mStrPhotoPath == null || mStrPhotoPath.length() == 0) {
				LogFactory.createLog(TAG).e("mStrPhotoPath null");
				return;
			}
			File file = new File(mStrPhotoPath);
			if (file == null || !file.exists()) {
				LogFactory.createLog(TAG).e("mStrPhotoPath file not exists");
				return;
			}

			Intent intent = new Intent(this.activity,
					PhotoPreviewActivity.class);
			intent.putExtra("photo_url", mStrPhotoPath);
			getActivity().startActivityForResult(intent, FOR_PHOTO_PREVIEW);
		} else if (requestCode == FOR_PHOTO_PREVIEW) {
			if (data != null) {
				// The preview returns the final path and whether the original size was chosen;
				// original size switches mPicLevel to 0 before sending.
				boolean bOrg = data.getBooleanExtra("pic_org", false);
				String filePath = data
						.getStringExtra("filePath");
				LogFactory.createLog(TAG).e("pic org:" + bOrg + ":"
						+ filePath);
				if (filePath != null) {
					if (bOrg) {

						mPicLevel = 0;
					}
					sendFile(filePath, TIMElemType.Image);
				}
			}
		} else if (requestCode == FOR_SELECT_PHOTO) {
			String filePath = getPicPathFromData(data);
			if (filePath == null) {
				return;
			}
			Intent intent = new Intent(this.activity,
					PhotoPreviewActivity.class);
			intent.putExtra("photo_url", filePath);
			getActivity().startActivityForResult(intent, FOR_PHOTO_PREVIEW);
		} else if (requestCode == FOR_SELECT_FILE) {
			String strFile = null;
			Uri uri = data.getData();
			ContentResolver resolver = this.activity.getContentResolver();
			String scheme = uri.getScheme();
			// Content URIs are resolved through the MediaStore DATA column and file URIs through
			// their path; any other scheme, or a failed query, leaves strFile null and nothing is
			// sent.
			if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
				final String mimeTypeMap = MediaStore.MediaColumns.DATA;
				String[] projection = new String[] { mimeTypeMap };
				Cursor cursor = null;
				try {
					cursor = resolver.query(uri, projection, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(mimeTypeMap);
					if (cursor.moveToFirst()) {
						strFile = cursor.getString(column_index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
				strFile = uri.getPath();
			}
			if (strFile == null) {
				LogFactory.createLog(TAG).e("file name null");
			} else {
				LogFactory.createLog(TAG).e(
						"ready send file:" + strFile);
				sendFile(strFile, TIMElemType.File);
			}
		} else if (requestCode == FOR_SETTING) {
			// Returning from the settings screen sets isRefresh so onResume reloads the messages.
			isRefresh = true;
		}
	}

	private void saveFile(final TIMFileElem elem) {
		elem.getFile(new TIMValueCallBack<byte[]>() {
			@Override
			public void onError(int arg0, String arg1) {
				LogFactory.createLog(TAG).e("save file error:" + arg0
						+ ":" + arg1);
			}

			@Override
			public void onSuccess(byte[] arg0) {
				try {
					// The downloaded bytes are written to the IM file folder under the element
					// UUID, then the newest message is merged to redraw the row.
					File tmpeFile = new File(IMConstant.getIM_FILE());
					if (!tmpeFile.exists()) {
						tmpeFile.mkdirs();
					}
					String fileName = IMConstant.getIM_FILE()
							+ elem.getUuid();
					FileOutputStream out = new FileOutputStream(fileName);
					out.write(arg0);
					out.close();
					LogFactory.createLog(TAG).e(
							"save file ok:" + fileName + ":"
									+ arg0.length);
					getSendMsg(1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void selectPhoto() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		getActivity().startActivityForResult(pickIntent, FOR_SELECT_PHOTO);
	}

	private String getFileName() {
		Date date = new Date(System.currentTimeMillis());

		// Pattern "_yyyyMMdd_HHmmss" gives an underscore, eight date digits, an underscore and six
		// time digits; startCamera appends ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");

		return dateFormat.format(date);
	}

	//启动相机拍照
	private void startCamera() {
		// Requires mounted external storage. The output file URI goes to the camera app, and the
		// same path is read back under FOR_START_CAMERA.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				File photoDir = new File(IMConstant.getIM_IMAG());
				if (!photoDir.exists()) {
					photoDir.mkdirs();
				}
				mStrPhotoPath = IMConstant.getIM_IMAG() + getFileName() + ".jpg";
				Log.d(TAG, "pic file path:" + mStrPhotoPath);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mStrPhotoPath)));
				getActivity().startActivityForResult(intent, FOR_START_CAMERA);
			} catch (Exception e) {
				Toast.makeText(activity, "启动失败：" + e.toString(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "sd卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	//发送自定义问答消息
	private void sendQuestion() {
		// Opens the web view at the API base plus "/ask?groupid=" and the URL-encoded peer ID,
		// with no share option.
		final String url = GlobalConfiguration.getInstance().getApiBase() + "/ask?groupid=";

		String groupIdEncode = URLEncoder.encode(mStrPeerID);

		Bundle bundle = new Bundle();
		bundle.putString("title", "");
		bundle.putString("m_strUrl", url + groupIdEncode);
		bundle.putInt("entrance", 1);
		bundle.putBoolean("is_have_share", false);

		DHRosterUIUtils.startActivity(activity,
				GeneralWebViewActivity.class, bundle);
	}

	//发送投票信息
	private void sendVoteMsg() {
		Bundle bundle = new Bundle();
		bundle.putString("group_id", mStrPeerID);
		DHRosterUIUtils.startActivity(activity, PublishVoteActivity.class, bundle);
	}

	private void writeNote() {
		Bundle bundle = new Bundle();
		// The note editor gets note type 0 and the chat type; the name is the peer name for
		// one-to-one and the group name otherwise.
		bundle.putInt("note_type", 0);
		bundle.putInt("chat_type", mChatType);
		if (mChatType == CHATTYPE_C2C) {
			bundle.putString("chat_name",
					mStrPeerName);
			bundle.putString("user_id",
					mStrPeerID);

		} else {
			bundle.putString("chat_name",
					mStrGroupName);
			bundle.putString("user_id", mStrPeerID);
		}
		DHRosterUIUtils.startActivity(activity, ChatWriteNoteActivity.class, bundle);

	}

	public void sendCustomGift(GiftEntity giftEntity) {

		// Closes the gift popup before any check, so rewardPopupWindow must already exist from the
		// gift button.
		rewardPopupWindow.closePopupWindow();

		LogFactory.createLog().e("ready forward  msg");
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			ToastUtil.showToast(activity,"网络不可用，请检查网络设置!");
			return;
		}

		if (giftEntity == null) {
			ToastUtil.showToast(activity,"输入内容不能为空");
			return;
		}

		UserBean userBean = RosterData.getInstance().getMy();
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();

		CustomMsgEntity customMsgEntity = new CustomMsgEntity();
		// Custom type 7 carries the gift name and image plus the sender's name, avatar, company
		// and position. Unlike most other send paths, it calls no getSendMsg, so the list is not
		// merged here.
		customMsgEntity.setType(7);

		RecieveGiftCusEntity entity = new RecieveGiftCusEntity();

		entity.setGift_name(giftEntity.getGiftName());
		entity.setGift_img(giftEntity.getGiftUrl());
		entity.setSender_name(userBean.getTruename());
		entity.setSender_avatar(userBean.getAvatar());
		entity.setSender_position(userBean.getAvatar());
		entity.setSender_corp(userBean.getCorp());
		entity.setSender_position(userBean.getPosition());

		customMsgEntity.setContent(entity);

		elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity)
				.getBytes());

		int iRet = msg.addElement(elem);
		if (iRet != 0) {
			LogFactory.createLog().e("addElement failed");
			return;

		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);
				if (code == 20006) {
					ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
				} else if (code == 10007) {
					ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
				} else {
					Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: "+ desc, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(TIMMessage msg) {
				LogFactory.createLog().e("Forwardnote SendMsg ok");

			}
		});

	}

	//发送笔记消息
	public void sendCustomNote(String note_id, String note_title,
			String note_content) {
		LogFactory.createLog(TAG).e("ready send  msg");
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			ToastUtil.showToast(activity,"网络不可用，请检查网络设置!");
			return;
		}

		if (StringUtils.isEmpty(note_title) || StringUtils.isEmpty(note_content)) {
			ToastUtil.showToast(activity,"输入内容不能为空");
			return;
		}

		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();

		CustomMsgEntity customMsgEntity = new CustomMsgEntity();
		// Custom type 3 carries the note ID, title, body and author name; both title and body must
		// be non-empty.
		customMsgEntity.setType(3);
		CommonCusEntity entity = new CommonCusEntity();
		entity.setMsg_id(note_id);
		entity.setTitle(note_title);
		entity.setDescription(note_content);
		// Seconds since the epoch, narrowed to int; this holds while the value stays at or below
		// 2,147,483,647.
		Long timeLong = System.currentTimeMillis() / 1000;
		entity.setDate(timeLong.intValue());
		entity.setWriter(RosterData.getInstance().getMy().getTruename());
		entity.setUrl("");

		customMsgEntity.setContent(entity);

		elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity)
				.getBytes());

		int iRet = msg.addElement(elem);
		if (iRet != 0) {
			LogFactory.createLog(TAG).e("addElement failed");
			return;

		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				LogFactory.createLog(TAG).e("send message failed. code: "+ code + " errmsg: " + desc);
				final int err_code = code;
				final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！" : desc;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (err_code == 20006) {
							ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
							chatheader_c2c_tv.setText(getString(R.string.chat_say_hello_again));
						} else if (err_code == 10007) {
							ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
						} else {
							Toast.makeText(activity, "发送消息失败. code: "+ err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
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

		getSendMsg(1);
	}

	private void selectFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		// Below API 19 any openable file can be picked; from 19 on the intent is replaced by an
		// image pick, so only images can be chosen.
		if (Build.VERSION.SDK_INT < 19) {
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		getActivity().startActivityForResult(intent, FOR_SELECT_FILE);
	}

	/*
	 * 发送图片，语音，文件
	 */
	private void sendFile(String path, TIMElemType type) {
		LogFactory.createLog(TAG).e("ready send  msg");
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			ToastUtil.showToast(activity,"网络不可用，请检查网络设置!");
			return;
		}

		// An empty path or an empty file stops the send; for File type, anything over 28 MB is
		// refused before the read.
		if (path.length() == 0) {
			return;
		}

		File f = new File(path);
		LogFactory.createLog(TAG).e("file len:" + f.length());
		if (f.length() == 0) {
			LogFactory.createLog(TAG).e("file empty!");
			return;
		}

		if (type == TIMElemType.File && f.length() > 28 * 1024 * 1024) {
			Toast.makeText(activity,"文件超过28M,请选择其他文件!",
							Toast.LENGTH_SHORT).show();
			return;
		}

		// The whole file is read into memory; Sound and File elements carry these bytes, while
		// Image elements carry only the path.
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
		int iRet = 0;
		TIMImageElem elem;
		TIMSoundElem soundElem;
		TIMFileElem fileElem;
		try {
			if (type == TIMElemType.Image) {
				elem = new TIMImageElem();
				LogFactory.createLog(TAG).e("pic level:" + mPicLevel);
				// Image level comes from mPicLevel (0 after an original-size preview, otherwise
				// 1).
				elem.setLevel(mPicLevel);
				elem.setPath(path);

				iRet = msg.addElement(elem);
				if (iRet != 0) {
					LogFactory.createLog(TAG).e("add image element error");
					return;

				}
			} else if (type == TIMElemType.Sound) {
				soundElem = new TIMSoundElem();
				soundElem.setData(fileData);
				// Sound duration is mPttRecordTime in whole seconds, as left by stopRecording.
				soundElem.setDuration(mPttRecordTime);
				LogFactory.createLog(TAG).e("sound  size:"
						+ fileData.length);

				iRet = msg.addElement(soundElem);
				if (iRet != 0) {
					LogFactory.createLog(TAG).e("add sound element error");
					return;

				}
			} else if (type == TIMElemType.File) {
				fileElem = new TIMFileElem();
				// The name is the text after the last "/": "/a/b/report.pdf" gives "report.pdf",
				// and a path with no "/" is used whole.
				fileElem.setFileName(path
						.substring(path.lastIndexOf("/") + 1));
				fileElem.setData(fileData);

				// 28 * 1024 * 1024 = 29,360,128 bytes. The check first runs before the file is read
				// into memory.
				if (fileData.length > 28 * 1024 * 1024) {
					Toast.makeText(activity,"文件超过28M,请选择其他文件!",
									Toast.LENGTH_SHORT).show();
					return;
				}
				LogFactory.createLog(TAG).e("file size:"
						+ fileData.length);
				iRet = msg.addElement(fileElem);
				if (iRet != 0) {
					LogFactory.createLog(TAG).e("add file element error");
					return;

				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		LogFactory.createLog(TAG).e("ready send rich msg:"+ type);
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				LogFactory.createLog(TAG).e("send message failed. code: "
						+ code + " errmsg: " + desc);

				final int err_code = code;
				final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！"
						: desc;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (err_code == 20006) {
							ToastUtil
									.showCustomToast(
											activity,
											"对方未回复,您暂时不能发起会话",
											3,
											1);
						} else if (err_code == 10007) {
							ToastUtil
									.showCustomToast(
											activity,
											"您还没有付费参加活动,暂时不能发起会话",
											3,
											1);
						} else {
							Toast.makeText(
									activity,
									"发送消息失败. code: " + err_code
											+ " errmsg: " + str_desc,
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
		// As in the other send paths, the pending message is merged at once and again in each
		// callback.
		getSendMsg(1);
	}


	/**
	 * 在输入框中添加@成员
	 * @param str
	 *            显示在输入框内部的名称
	 * @param id
	 *            用户的ID
	 */
	public void editmETMsgInput(String str, String id) {
		// Runs only for a name not yet in the map; a duplicate leaves both the text and the map
		// unchanged.
		if (!aiTaMap.keySet().contains(str)) {
			aiTaMap.put(str, id);
			String oldStr = mETMsgInput.getText().toString();
			// Adds a separating space unless the text is empty or already ends in one: "hi" gives
			// "hi @Ann ", and "hi " gives "hi @Ann ". The trailing space is what the DEL key
			// listener looks for.
			if (oldStr != null && oldStr.length() > 0
					&& !oldStr.substring(oldStr.length() - 1).equals(" ")) {
				mETMsgInput.setText(mETMsgInput.getText() + " @" + str + " ");
			} else {
				mETMsgInput.setText(mETMsgInput.getText() + "@" + str + " ");
			}

			mETMsgInput.setSelection(mETMsgInput.getText().length());
			LogFactory.createLog(TAG).e("@功能的Map数据输出--新增:"+ aiTaMap);
		}
	}

	private boolean isTimering = false;
	// 录音最长60秒，到时自动发送
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
			if (isTimering = true) {
				isTimering = false;
				stopRecording();
				mBtnSendVoice.setBackgroundResource(R.drawable.v2_voicebtn);
				LogFactory.createLog(TAG).e("stop record");
				sendFile(mPttFile.getAbsolutePath(), TIMElemType.Sound);
			}
		}
	};

	/*
	 *
	 * @功能: 点击按钮开始录音
	 */
	private void startRecording() {
		try {
			if (timer != null) {
				// The timer starts before the recorder, so isTimering is true even if recorder
				// setup then fails.
				timer.start();
				isTimering = true;
			}


			File file = new File("record_tmp.mp3");

			if (file.exists()) {
				LogFactory.createLog(TAG).e("file exist");
				file.delete();
			}
			// Each press records into a new temporary file. The recorder is built only when null;
			// every stopRecording releases it and sets it to null, so each press gets a new
			// recorder bound to the new file.
			mPttFile = File.createTempFile("record_tmp", ".mp3");
			if (mRecorder == null) {
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mRecorder.setOutputFile(mPttFile.getAbsolutePath());
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

				mRecorder.setPreviewDisplay(null);

				mRecorder.prepare();
			}

			chronometer.setVisibility(View.VISIBLE);
			chronometer.setBase(SystemClock.elapsedRealtime());

			chronometer.start();

			// The start time in milliseconds is stored here and turned into a duration by
			// stopRecording.
			mPttRecordTime = System.currentTimeMillis();
			// A recorder error stops the recording through the checked stop path and shows the
			// error code.
			mRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what,
											int extra) {
							stopRecording();
							ToastUtil.showToast(activity,"录音发生错误:" + what);
						}
					});
			mRecorder.start();
		} catch (IOException e) {
			LogFactory.createLog(TAG).e("start record error"
					+ e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			LogFactory.createLog(TAG).e("start record error2"
					+ e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * @功能: 停止录音
	 */
	private boolean stopRecording() {
		chronometer.setVisibility(View.GONE);
		chronometer.stop();
		chronometer.setBase(SystemClock.elapsedRealtime());
		// A failing stop releases the recorder and returns false, so the caller sends nothing.
		if (mRecorder != null) {
			mRecorder.setOnErrorListener(null);
			try {
				mRecorder.stop();
			} catch (final IllegalStateException e) {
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
		// Turns the start time into elapsed milliseconds: 3,450 ms passes the one-second check and
		// becomes 3 seconds by integer division, while 800 ms shows a toast and returns false.
		mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;

		if (mPttRecordTime < 1000) {
			Toast.makeText(activity, "录音时间太短!", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
		mPttRecordTime = mPttRecordTime / 1000;
		return true;
	}

	/**
	 * Same stop and release; with isShowTime false the duration step is skipped, which the cancel
	 * path uses since nothing is sent.
	 */
	private boolean stopRecording(boolean isShowTime) {
		chronometer.setVisibility(View.GONE);
		chronometer.stop();
		chronometer.setBase(SystemClock.elapsedRealtime());
		if (mRecorder != null) {
			mRecorder.setOnErrorListener(null);
			try {
				mRecorder.stop();
			} catch (final IllegalStateException e) {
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

		if (isShowTime) {
			mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
			if (mPttRecordTime < 1000) {
				Toast.makeText(activity, "录音时间太短!", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
			Log.d(TAG, "time:" + SystemClock.elapsedRealtime());
			mPttRecordTime = mPttRecordTime / 1000;
		}

		return true;
	}

	@Override
	public void onPause() {

		super.onPause();
		// Leaving the screen stops voice playback in the adapter and sets the listen status to
		// false, which onResume sets back to true.
		adapter.stopCurrentPttMedia();

		MySelfUtil.setListenStaus(activity, false);

	}

	@Override
	public void onStop() {
		super.onStop();
		MySelfUtil.setListenStaus(activity, false);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy:" + mStrPeerID);
		// Removes the listener registered in onInit, so new messages stop reaching this fragment.
		TIMManager.getInstance().removeMessageListener(msgListener);
		MySelfUtil.setListenStaus(activity, false);
		super.onDestroy();

	}

	@Override
	public void initView() {
		// The base fragment's view setup runs the whole chain here: handlerData, initHeader and
		// onInit.
		handlerView();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
	}

	private void takeVideo() {
		// The video button only shows a toast; no recording screen is started.
		Toast.makeText(activity, "takeVideo", Toast.LENGTH_SHORT).show();
	}

	private void sendVedioContent(Intent data) {
		Log.d(TAG, "ready send  msg");
		if (!CommonHelper.GetNetWorkStatus(activity)) {
			Toast.makeText(activity, "网络不可用，请检查网络设置!", Toast.LENGTH_LONG).show();
			return;
		}

		TIMMessage msg = new TIMMessage();
		int iRet = 0;
		TIMVideoElem elem;
		try {
			elem = new TIMVideoElem();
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

			iRet = msg.addElement(elem);
			if (iRet != 0) {
				Log.e(TAG, "add file element error:" + iRet);
				return;

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Log.d(TAG, "ready send rich msg:");
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, String desc) {
				Log.e(TAG, "send  video message failed. code: " + code
						+ " errmsg: " + desc);

				final int err_code = code;
				final String str_desc = code == 6011 ? "对方账号不存在或未登陆过！"
						: desc;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (err_code == 20006) {
							ToastUtil
									.showCustomToast(
											activity,
											"对方未回复,您暂时不能发起会话",
											3,
											1);
						} else if (err_code == 10007) {
							ToastUtil
									.showCustomToast(
											activity,
											"您还没有付费参加活动,暂时不能发起会话",
											3,
											1);
						} else {
							Toast.makeText(
									activity,
									"发送消息失败. code: " + err_code
											+ " errmsg: " + str_desc,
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

		getSendMsg(1);
	}

}
