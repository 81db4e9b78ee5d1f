package com.gallenia.dhroster.im.activtiy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.bean.GiftMenuEntity;
import com.gallenia.dhroster.im.bean.custom.CommonLiveMembEntity;
import com.gallenia.dhroster.im.bean.custom.CustomMsgEntity;
import com.gallenia.dhroster.im.bean.custom.GiftEntity;
import com.gallenia.dhroster.im.bean.custom.RecieveGiftCusEntity;
import com.gallenia.dhroster.im.bean.custom.TextCusEntity;
import com.gallenia.dhroster.im.imhelper.IMInitHelper;
import com.gallenia.dhroster.im.utils.CommonHelper;
import com.gallenia.dhroster.im.utils.Emoparser;
import com.gallenia.dhroster.im.view.EmoGridView;
import com.gallenia.dhroster.im.view.RewardPopupWindow;
import com.gallenia.dhroster.qav.LiveChatEntity;
import com.gallenia.dhroster.qav.LiveChatMsgListAdapter;
import com.gallenia.dhroster.qav.activity.LessionDetailActivity1;
import com.gallenia.dhroster.qav.activity.LiveActivity3_3;
import com.gallenia.dhroster.qav.adapter.LiveChatMsgListAdapter3_3;
import com.gallenia.dhroster.qav.anim.GiftShowManager;
import com.gallenia.dhroster.ui.activity.myself.myaccount.MyAccountTotal;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.GsonHelper;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.CustomMsgJsonParse;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 聊天前端界面控制类
 */
public class ChatNewFragment3_3 extends RosterFragment implements View.OnClickListener {
    /**
     * Chat type values stored in mChatType; handlerData assigns CHATTYPE_GROUP and then reads the
     * intent extras of the branch that matches.
     */
    public static final int CHATTYPE_C2C = 0;
    public static final int CHATTYPE_GROUP = 1;
    public static final int CHATTYPE_GROUP_SYSTEM = 2;
    public static final String CHAT_ITEM_POSITION = "itemPos";
    public static final String CHAT_TAPE = "chatType";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "groupName";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    private static final int MEMBER_ENTER_MSG = 2;
    private static final int MEMBER_EXIT_MSG = 3;
    private static final int PRIASE_MSG = 1;
    private static final int VIDEOCHAT_INVITE = 4;
    private static final int YES_I_JOIN = 5;
    private static final int NO_I_REFUSE = 6;
    private static final int MUTEVOICE = 7;
    private static final int UNMUTEVOICE = 8;
    private static final int MUTEVIDEO = 9;
    private static final int UNMUTEVIDEO = 10;
    private static final int CLOSEVIDEOSEND = 11;
    private static final String TAG = ChatNewFragment3_3.class.getSimpleName();
    /**
     * Handler message codes start at 0x100 (256), so they never collide with
     * ERROR_MESSAGE_TOO_LONG (1) and ERROR_ACCOUNT_NOT_EXIT (2), which mHandler switches on in the
     * same statement; each following code adds one to the previous code.
     */
    private static final int REFRESH_CHAT = 0x100;
    private static final int UPDAT_WALL_TIME_TIMER_TASK = (REFRESH_CHAT + 1);
    private static final int REMOVE_CHAT_ITEM_TIMER_TASK = (UPDAT_WALL_TIME_TIMER_TASK + 1);
    private static final int UPDAT_MEMBER = (REMOVE_CHAT_ITEM_TIMER_TASK + 1);
    private static final int MEMBER_EXIT_COMPLETE = (UPDAT_MEMBER + 1);
    private static final int CLOSE_VIDEO = (MEMBER_EXIT_COMPLETE + 1);
    /**
     * IM_HOST_LEAVE is CLOSE_VIDEO + 2 so that START_RECORD can take CLOSE_VIDEO + 1: with
     * CLOSE_VIDEO at 261, START_RECORD is 262, IM_HOST_LEAVE 263, GET_ROOM_INFO 264, and so on up
     * to CONTINUE_START_LIVE at 268.
     */
    private static final int IM_HOST_LEAVE = (CLOSE_VIDEO + 2);
    private static final int START_RECORD = (CLOSE_VIDEO + 1);
    private static final int GET_ROOM_INFO = (IM_HOST_LEAVE + 1);
    private static final int REFRESH_PRAISE = (GET_ROOM_INFO + 1);
    private static final int REFRESH_AUDIO_FRAME = (REFRESH_PRAISE + 1);
    private static final int IM_HOST_START = (REFRESH_AUDIO_FRAME + 1);
    private static final int CONTINUE_START_LIVE = (IM_HOST_START + 1);
    private static final int FOR_SELECT_PHOTO = 1;
    private static final int FOR_START_CAMERA = 2;
    /**
     * Codes that the send path posts to mHandler, which turns them into toasts; they share the
     * values 1 and 2 with PRIASE_MSG and MEMBER_ENTER_MSG, but those two are never posted to
     * mHandler here.
     */
    private static final int ERROR_MESSAGE_TOO_LONG = 1;
    private static final int ERROR_ACCOUNT_NOT_EXIT = 2;
    private static final int DIALOG_INIT = 0;
    private static final int DIALOG_AT_ON_CAMERA = 1;
    private static final int DIALOG_ON_CAMERA_FAILED = 2;
    private static final int DIALOG_AT_OFF_CAMERA = 3;
    private static final int DIALOG_OFF_CAMERA_FAILED = 4;
    private static final int DIALOG_AT_SWITCH_FRONT_CAMERA = 5;
    private static final int DIALOG_SWITCH_FRONT_CAMERA_FAILED = 6;
    private static final int DIALOG_AT_SWITCH_BACK_CAMERA = 7;
    private static final int DIALOG_SWITCH_BACK_CAMERA_FAILED = 8;
    private static final int DIALOG_DESTROY = 9;
    /**
     * isRefresh is set true in handlerView. The two static fields both point at the latest
     * instance (set in initIntentData and handlerView respectively), so other classes can reach
     * the fragment without holding it.
     */
    public static boolean isRefresh;
    public static ChatNewFragment3_3 chatNewFragment3_3;
    public static ChatNewFragment3_3 chatNewFragment;
    /**
     * mHostIdentifier is read from the selfIdentifier extra; refreshChat2 compares each sender
     * with it to decide whether custom types 8 and 9 are acted on.
     */
    String roomName = "";
    String mHostIdentifier = "";
    /**
     * isLiveCreater blocks the IM_HOST_START post for type 8 messages; LEVAE_MODE becomes true
     * once a type 9 message from mHostIdentifier arrives.
     */
    boolean isLiveCreater = false;
    boolean LEVAE_MODE = false;
    private Activity activity;
    private LiveActivity3_3 liveActivity3_3;
    private int screenHeight;
    private RewardPopupWindow rewardPopupWindow;
    /**
     * Both adapters wrap the same mArrayListLiveChatEntity, so every append must be followed by
     * notifyDataSetChanged on both of them.
     */
    private LiveChatMsgListAdapter3_3 mLiveChatMsgListAdapter3_3;
    private LiveChatMsgListAdapter mLiveChatMsgListAdapter;
    private ListView mListViewMsgItems;
    private ListView horizontal_msg_items;
    private List<LiveChatEntity> mArrayListLiveChatEntity;
    private ClipboardManager mClipboard;
    private WindowManager windowManager;
    private EmoGridView emoGridView;
    private LinearLayout giftCon;
    private LinearLayout ask_ll;
    private LinearLayout ll_media2;
    private ImageView mImgBtnEmoji;
    private LinearLayout mLLemojis;
    private EditText mEditTextInputMsg;
    private TextView mButtonSendMsg;
    private ImageButton mButtonGift;
    private TIMConversation conversation;
    private int current = 0;
    /**
     * Group id of this conversation. It selects the TIMConversation, filters incoming messages by
     * peer, is the target of paid questions and gifts, and is the group quit on destroy.
     */
    private String mStrPeerID;
    /**
     * Sender ids seen so far. The set only grows, and the whole set is sent to getChatUserInfo
     * after each incoming batch.
     */
    private Set<String> idSet;
    private String mStrPeerName;
    private String mStrGroupName = "";
    private int mChatType;                          /**判断是单聊还是群聊**/
    /**
     * mIsLoading decides where the list scrolls after an append (top when true, bottom when false)
     * and is reset to false at the end of refreshChat2; once bMore is cleared, reaching the top no
     * longer widens the page.
     */
    private boolean mIsLoading = false;
    private boolean bNeverLoadMore = true;
    private boolean bMore = true;
    private final int MAX_PAGE_NUM = 20;
    /**
     * Page size grows by MAX_PAGE_NUM (20) each time the list rests at the top, so it goes 20, 40,
     * 60.
     */
    private int mLoadMsgNum = MAX_PAGE_NUM;
    private boolean mBNerverLoadMore = true;
    private int mPicLevel = 1;
    private InputMethodManager inputKeyBoard;
    private GiftShowManager giftManger;
    private boolean isFirst = true;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the send callbacks and
     * the worker thread in onSendMsg post here to touch views and show toasts. Returning false
     * lets the Handler's own handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CHAT:
                    showTextMessage((TIMMessage) msg.obj);/**显示文本，单聊和群聊通用**/
                    break;
                case ERROR_MESSAGE_TOO_LONG:
                    Toast.makeText(getContext(), "消息太长，发送失败", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_ACCOUNT_NOT_EXIT:
                    Toast.makeText(getContext(), "对方账号不存在或未登陆过！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Receives each new-message batch from the IM SDK. It forwards the batch to refreshChat2 only
     * while LiveActivity3_3 is the top activity and a group id is known, so batches that arrive
     * while another screen is in front are not added to this list.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.d(TAG,"onNewMessagesGet  " + list.size());
            if(CommonUtils.isTopActivity(getActivity(), LiveActivity3_3.class)){
               if(mStrPeerID != null){
                   refreshChat2(list);
               }
            }
            return false;
        }
    };
    /*...........................................问答视图..........................................*/
    private LinearLayout ask_view_ll;
    private ImageView iv_ask_head;
    private TextView tv_ask_name;
    private ImageView iv_ask_zan;
    private TextView tv_ask_info;
    private TextView ask_tv;
    private ToggleButton ask_switch;
    /**
     * Paid questions waiting for the banner. New arrivals go to the front and the banner shows
     * from the back, so the list acts as a first-in first-out queue whose last element is the
     * question on screen.
     */
    private LinkedList<CommonLiveMembEntity> payAskList = new LinkedList<>();
    /**
     * Ask id of the question now in the banner. The like button reads this field when tapped, so
     * it always refers to whichever question handlerPayAsk showed last.
     */
    private String sid = "";
    private Map<String, String> aiTaMap;
    /**
     * Kept in a field so the recharge button's listener, built inside the same response callback,
     * can dismiss the dialog it belongs to.
     */
    Dialog payDialog = null;

    public ChatNewFragment3_3() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat3_3;
    }

    /**
     * Fills mChatType and the peer or group fields from the activity's intent, but only when the
     * activity carries a bundle. mChatType is fixed to group before the branch, so the group
     * extras are the ones read, falling back to LessionDetailActivity1's static group id and name
     * when the extras are missing.
     */
    private void handlerData(){
        if (DHRosterUIUtils.hasBundle(activity)) {
            //会话类型：群聊
            mChatType = CHATTYPE_GROUP;
            if (mChatType == CHATTYPE_C2C) {
                mStrPeerID = activity.getIntent().getStringExtra(USER_ID);
                mStrPeerName = activity.getIntent().getStringExtra(USER_NAME);
            } else if (mChatType == CHATTYPE_GROUP) {
                mStrPeerID = activity.getIntent().getExtras().getString("groupid", LessionDetailActivity1.group_id);/**聊天群組id**/
                mStrGroupName = getActivity().getIntent().getExtras().getString("room_name", LessionDetailActivity1.group_name);

            }
        }
    }

    @Override
    public void initIntentData() {
        // Caches the host activity, publishes this instance through the static field, and looks up
        // the running LiveActivity3_3, which onInit and initAnimView use later. The group id and
        // host identifier come from the activity's intent; the arguments bundle only decides
        // whether they are read.
        activity = getActivity();
        chatNewFragment3_3 = this;
        liveActivity3_3 = (LiveActivity3_3) AppManager.getActivity(LiveActivity3_3.class);
        Bundle b = getArguments();
        if (b != null) {
            mStrPeerID = activity.getIntent().getExtras().getString("groupid", LessionDetailActivity1.group_id);/**聊天群組id**/
            mHostIdentifier = activity.getIntent().getExtras().getString("selfIdentifier");

        }

    }

    /**
     * Reads intent data before onInit, because initTIMGroup needs mStrPeerID to open the
     * conversation.
     */
    private void handlerView(){
        chatNewFragment = this;
        this.activity = getActivity();
        isRefresh = true;
        handlerData();
        onInit();
    }

    /**
     * 初始化ui和数据
     */
    protected void onInit() {

        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mListViewMsgItems = (ListView) findViewById(R.id.lv_msg_items);
        // An 8dp spacer in the main background colour is added as a list header. It makes
        // getCount() return 1 when there are no messages, which is why later code tests getCount()
        // > 1 before scrolling to the last row.
        View v = new View(activity);
        android.widget.AbsListView.LayoutParams p = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                DHRosterUIUtils.dip2px(activity,8));
        v.setLayoutParams(p);
        v.setBackground(new ColorDrawable(getResources().getColor(R.color.bg_color_main2)));
        mListViewMsgItems.addHeaderView(v);
        // The second list lives in LiveActivity3_3's layout, so liveActivity3_3 must be non-null
        // at this point.
        horizontal_msg_items = (ListView) liveActivity3_3.gethorizontalMsgList();
        mImgBtnEmoji = (ImageView) findViewById(R.id.btn_emoji);
        mImgBtnEmoji.setOnClickListener(this);
        mEditTextInputMsg = (EditText) findViewById(R.id.qav_bottombar_msg_input);
        mEditTextInputMsg.setOnClickListener(this);
        mButtonSendMsg = (TextView) findViewById(R.id.qav_bottombar_send_msg);
        mButtonSendMsg.setOnClickListener(this);
        // The send button stays hidden until the keyboard, the emoji grid or ask mode brings it
        // up; the gift button takes its place otherwise.
        mButtonSendMsg.setVisibility(View.GONE);
        mButtonGift = (ImageButton) findViewById(R.id.gift_btn);
        mButtonGift.setOnClickListener(this);
        /*********问答视图*****************/
        initAsk();
        emoGridView = (EmoGridView) findViewById(R.id.emo_gridview);
        inputKeyBoard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen opens; it appears only when the input
        // field is tapped or ask mode is switched on.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Registers msgListener with the app's IM helper; initTIMGroup also registers it with
        // TIMManager, and destroyTIM removes the TIMManager registration.
        IMInitHelper.addMessageListener(msgListener);
        // initTIMGroup sets the adapters on both lists found above, and initAnimView attaches the
        // gift area and ask banner to the host activity, so both depend on the lookups done
        // earlier in this method.
        initEmoji();
        initTIMGroup();
        initAnimView();

    }

    /**
     * 初始化腾讯云及相关组件
     */
    private void initTIMGroup() {
        Log.d(TAG, "initTIMGroup groupId" + mStrPeerID);
        // conversation is created only when a group id is known; every later send and read mark
        // goes through this instance.
        if (mStrPeerID != null) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mStrPeerID);//获取会话扩展实例
            Log.d(TAG, "initTIMGroup mConversation" + conversation);
        }

        // A single list backs both adapters: the vertical list in this fragment uses
        // LiveChatMsgListAdapter3_3 and the horizontal list in the activity uses
        // LiveChatMsgListAdapter.
        mArrayListLiveChatEntity = new ArrayList<LiveChatEntity>();
        mLiveChatMsgListAdapter3_3 = new LiveChatMsgListAdapter3_3(activity, mArrayListLiveChatEntity);
        mLiveChatMsgListAdapter = new LiveChatMsgListAdapter(activity,mArrayListLiveChatEntity);
        mListViewMsgItems.setAdapter(mLiveChatMsgListAdapter3_3);
        horizontal_msg_items.setAdapter(mLiveChatMsgListAdapter);
        // Apart from the header the list is empty here, so this jump only matters if an adapter
        // reports rows right away.
        if (mListViewMsgItems.getCount() > 1) {

            mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 1);
        }

        // Returning false leaves touch handling to the list itself, so scrolling and item taps
        // behave as usual.
        mListViewMsgItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        mListViewMsgItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // Reaching the top while idle widens the page by MAX_PAGE_NUM. This screen
                        // fetches no history, so the next incoming message is not taken for a page.
                        if (absListView.getFirstVisiblePosition() == 0 && !mIsLoading && bMore) {
                            /** 上滑翻页 **/
                            mLoadMsgNum = mLoadMsgNum + MAX_PAGE_NUM;

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        TIMManager.getInstance().addMessageListener(msgListener);
        // Set of sender ids that refreshChat2 adds to and getChatUserInfo reads.
        idSet = new HashSet<>();

    }



    /**
     * 初始化表情键盘相关动作
     */

    private void initEmoji() {
        // 加载表情视图
        emoGridView.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(int facesPos, int viewIndex) {
                int id = 0;
                // Each grid page holds 20 slots and the slot at (page + 1) * 20 is the delete key,
                // capped at the emoji count for a short last page. Page 0 gives 20 and page 2
                // gives 60, but with 50 emojis page 2 is capped to 50.
                int deleteId = (viewIndex + 1) * 20;
                if (deleteId > Emoparser.getInstance(activity).getNewResIdList().length) {
                    deleteId = Emoparser.getInstance(activity).getNewResIdList().length;
                }
                // 如果查看图标为删除按钮，执意删除图标操作
                if (deleteId == facesPos) {
                    // Deleting from an empty field does nothing and also skips the caret move
                    // below.
                    String msgContent = mEditTextInputMsg.getText().toString();
                    if (msgContent.isEmpty()) {
                        return;
                    } else {
                        // 删除正在编辑的表情
                        if (msgContent.contains("[") && msgContent.contains("]") && ("]".equals(msgContent.substring(msgContent.length() - 1, msgContent.length())))) {
                            // A trailing bracketed phrase is removed whole, from the last [ to the
                            // end, so ab[xy] becomes ab; otherwise one character is dropped. The
                            // remaining text is re-rendered at 0.7 scale so the earlier phrases
                            // show as images again.
                            msgContent = msgContent.substring(0, msgContent.lastIndexOf("["));
                        } else {
                            msgContent = msgContent.substring(0, msgContent.length() - 1);
                        }
                        mEditTextInputMsg.setText(Emoparser.getInstance(activity).emoCharsequence(msgContent, 0.7f));
                    }

                } else {
                    // facesPos indexes the resource id list, and that id maps to its text phrase;
                    // when there is no phrase nothing is inserted.
                    id = Emoparser.getInstance(activity).getNewResIdList()[facesPos];
                    String pharse = Emoparser.getInstance(activity).getIdPhraseMap().get(id);
                    int startIndex = mEditTextInputMsg.getSelectionStart(); // 获取光标所在位置
                    Editable edit = mEditTextInputMsg.getEditableText();// 获取EditText的文字
                    // A caret at the end or outside the text appends; any other caret position
                    // inserts there.
                    if (startIndex < 0 || startIndex >= edit.length()) {
                        if (pharse != null) {
                            edit.append(Emoparser.getInstance(activity).emoCharsequence(pharse, 0.7f));
                        }
                    } else {
                        if (pharse != null) {
                            edit.insert(startIndex, Emoparser.getInstance(activity).emoCharsequence(pharse, 0.7f));
                        }
                    }
                }

                // The caret always moves to the end afterwards, even after an insert in the middle
                // of the text.
                Editable edtable = mEditTextInputMsg.getText();
                int position1 = edtable.length();
                Selection.setSelection(edtable, position1);
            }
        });
        emoGridView.setAdapter();
        

    }

    /**
     * Queues the gift with GiftShowManager, which draws into the activity's reward layout. It is
     * used both for received type 7 messages and for the user's own gifts before they are sent.
     */
    private void showGiftAnim( RecieveGiftCusEntity entity) {
        giftManger.addGift(entity);
    }

    /**
     * Builds the two overlay areas hosted by LiveActivity3_3: the gift animation container and the
     * ask banner. The banner is inflated without a parent and added to the activity's ask layout,
     * and its views are kept in fields so handlerPayAsk can fill them for each question.
     */
    private void initAnimView() {
        giftCon = (LinearLayout) liveActivity3_3.getRewardLayout();
        giftManger= new GiftShowManager(activity, giftCon);
        giftManger.showGift();

        ask_ll = (LinearLayout)liveActivity3_3.getAskLayout();
        View view = LayoutInflater.from(activity).inflate(R.layout.ask_anim_layout,null);
        ask_view_ll = (LinearLayout) view.findViewById(R.id.ask_view_ll) ;
        ask_view_ll.setOnClickListener(this);

        iv_ask_head = (ImageView)view.findViewById(R.id.iv_ask_head);
        tv_ask_name = (TextView) view.findViewById(R.id.tv_ask_name);
        iv_ask_zan = (ImageView) view.findViewById(R.id.iv_ask_zan);
        tv_ask_info = (TextView) view.findViewById(R.id.tv_ask_info);

        ask_tv = (TextView) view.findViewById(R.id.ask_tv);

        ask_ll.addView(view);
    }

    /**
     * 显示所有聊天消息，单聊和群聊通用
     */
    private void refreshChat2(List<TIMMessage> msg) {
        // Called with each incoming batch. The first element is marked read, the elements are
        // walked from the last list index to the first, and each kept message is appended through
        // saveChatEntity; afterwards sender profiles are requested and both adapters are
        // refreshed.
        Log.d(TAG, "refreshChat 0000 "+msg);
        List<TIMMessage> message = msg;
        if (message.size() > 0) {
            // Marks the conversation read up to the batch's first message; an empty batch leaves
            // the read mark alone and adds no rows.
            conversation.setReadMessage(message.get(0));
            Log.d(TAG, "refreshChat readMessage " + message.get(0).timestamp());
        }

        // A short batch can end paging only after a loading pass: with bNeverLoadMore false, 5
        // messages against an mLoadMsgNum of 20 clears bMore.
        if (!bNeverLoadMore) {
            if (message.size() < mLoadMsgNum) {
                bMore = false;
            }
        }

        // Walks backwards, so the last message in the list is appended first.
        for(int i=message.size()-1;i>=0;i--) {

            Log.d(TAG, "refreshChat 2222curMsg");
            TIMMessage curMsg = message.get(i);

            // Messages whose conversation peer is not this group id are skipped.
            if(!mStrPeerID.equals(curMsg.getConversation().getPeer())){
                continue;
            }else {
                LogFactory.createLog(TAG).v("直播界面群ID:"+mStrPeerID);
            }
            // Each sender of a kept message is recorded, even when none of its elements becomes a
            // row.
            if(!idSet.contains(curMsg.getSender())){
                idSet.add(curMsg.getSender());
            }
            for (int j = 0; j < curMsg.getElementCount(); j++) {

                if (curMsg.getElement(j) != null) {
                    TIMElem elem = curMsg.getElement(j);
                    TIMElemType type = elem.getType();

                    Log.i(TAG, "refreshChat2 type " + type);
                    // Only custom and text elements are handled; elements of any other kind are
                    // passed over.
                    if (type == TIMElemType.Custom || type == TIMElemType.Text) {
                        if(type == TIMElemType.GroupSystem){
                                //后续扩展其他类型
                            }
                        // Parse errors and failed payload casts are caught per element, so one bad
                        // custom element does not stop the rest of the batch.
                        try {
                            if (type == TIMElemType.Custom) {
                                TIMCustomElem customElem = (TIMCustomElem) elem;
                                byte[] data = customElem.getData();
                                // The payload is the JSON that GsonHelper builds in sendCustomText
                                // and sendCustomGift, decoded here with the platform default
                                // charset.
                                String customJsonStr = new String(data);
                                CustomMsgEntity customMsgEntity = CustomMsgJsonParse.getJsonParse().parseCustomMsg(customJsonStr);
                                String msgType = customMsgEntity.getType()+"";
                                // Type 13 is the plain text payload written by sendCustomText; it
                                // becomes a row for any sender, the host included.
                                if (customMsgEntity != null && msgType.equals("13")) {
                                    /**文本消息**/
                                    saveChatEntity(elem, curMsg);
                                }
                                if (customMsgEntity != null) {
                                    // Types 8 and 9 are acted on only when mHostIdentifier sent
                                    // them: type 8 posts IM_HOST_START unless this user created
                                    // the live, and type 9 posts IM_HOST_LEAVE, sets leave mode
                                    // and also becomes a row.
                                    if (curMsg.getSender().equals(mHostIdentifier)) {
                                        if (msgType.equals("8")) {
                                            if (!isLiveCreater)
                                                mHandler.sendEmptyMessage(IM_HOST_START);
                                        } else if(msgType.equals("9")){
                                            mHandler.sendEmptyMessage(IM_HOST_LEAVE);
                                            LEVAE_MODE = true;
                                            saveChatEntity(elem, curMsg);
                                        }
                                    } else {
                                        // Types 7, 6 and 11 are handled only for senders other
                                        // than the host. Type 7 plays the gift animation and adds
                                        // a row, type 6 looks the member up in RosterData and adds
                                        // a row, and type 11 feeds the paid question queue without
                                        // adding a row.
                                        if (msgType.equals("7")) {
                                            RecieveGiftCusEntity recieveGiftCusEntity = (RecieveGiftCusEntity) customMsgEntity.getContent();
                                            showGiftAnim(recieveGiftCusEntity);
                                            saveChatEntity(elem, curMsg);
                                        } else if (msgType.equals("6")) {
                                            CommonLiveMembEntity commonLiveMembEntity = (CommonLiveMembEntity) customMsgEntity.getContent();
                                            String user_id = commonLiveMembEntity.getUser_id();
                                            String user_name = commonLiveMembEntity.getUser_name();
                                            String avatar = commonLiveMembEntity.getAvatar();
                                            UserBean userBean = RosterData.getInstance().getChatUserMap(user_id);
                                            if (userBean == null) {
                                                UserBean newUserBean = new UserBean();
                                                newUserBean.setUser_id(user_id);
                                                newUserBean.setTruename(user_name);
                                                newUserBean.setAvatar(avatar);
                                            }
                                            saveChatEntity(elem, curMsg);

                                        } else if (msgType.equals("11")) {
                                            CommonLiveMembEntity commonLiveMembEntity = (CommonLiveMembEntity) customMsgEntity.getContent();
                                            // An empty queue means the banner is idle, so the
                                            // question is shown at once; otherwise it is pushed to
                                            // the front and waits its turn. With A showing, B and
                                            // C arriving leave the list as C, B, A; when A's fade
                                            // ends A is removed and B shows next.
                                            if (payAskList.size() == 0) {
                                                payAskList.add(commonLiveMembEntity);
                                                handlerPayAsk(commonLiveMembEntity);
                                            } else {
                                                payAskList.addFirst(commonLiveMembEntity);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Plain TIM text elements, as opposed to custom ones, are added as rows
                        // directly.
                        if(type == TIMElemType.Text) {
                            saveChatEntity(elem, curMsg);
                        }
                    }
                }
            }
        }

        // The whole accumulated idSet is sent every time, not only the senders of this batch.
        getChatUserInfo(idSet);
        mLiveChatMsgListAdapter3_3.notifyDataSetChanged();
        mLiveChatMsgListAdapter.notifyDataSetChanged();
        mListViewMsgItems.setVisibility(View.VISIBLE);

        // Since the header is counted, more than one means at least one message row; while loading
        // the list jumps to the top, otherwise to the newest row at the bottom.
        if (mListViewMsgItems.getCount() > 1) {
            if (mIsLoading) {
                mListViewMsgItems.setSelection(0);
            } else {
                mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 1);
            }
        }

        mIsLoading = false;
    }

    /**
     * Requests profiles for the given user ids. On code 0 both adapters are redrawn, and code 2000
     * is forwarded to the application handler as TOKEN_CODE_ERROR. Any exception while reading the
     * response, such as a missing code, is routed to onFailure, which only prints it.
     */
    private void getChatUserInfo(Set<String> set) {
        UserApi.getUsersById(set, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:friend" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseUserInfoByIds(result);

                try {
                    // 请求是否成功返回状态码为0，请求成功，为2000时 用户在其他地方登陆
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        mLiveChatMsgListAdapter3_3.notifyDataSetChanged();
                        mLiveChatMsgListAdapter.notifyDataSetChanged();
                    } else if (code == 2000) {//用户在其他地方登陆
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    this.onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();

            }
        });
    }

    /**
     * Copies the element and the message's self flag, timestamp, conversation type, sender id and
     * status into a LiveChatEntity and appends it to the shared list; callers refresh the adapters
     * afterwards.
     */
    private void saveChatEntity(TIMElem elem, TIMMessage curMsg) {
        LiveChatEntity entity = new LiveChatEntity();
        entity.setElem(elem);
        entity.setIsSelf(curMsg.isSelf());
        Log.d(TAG, "refreshChat2 "+curMsg.isSelf());
        entity.setTime(curMsg.timestamp());
        Log.e(TAG, "" + curMsg.timestamp());
        entity.setType(curMsg.getConversation().getType());
        entity.setSenderName(curMsg.getSender());
        entity.setStatus(curMsg.status());
        mArrayListLiveChatEntity.add(entity);
    }



    /**
     * 根据软键盘是否弹出切换底部按钮
     */
    @Override
    public void onResume() {
        super.onResume();
        // Watches the window layout to tell whether the soft keyboard is open. When the visible
        // frame reaches the root's bottom (bottom - rect.bottom <= 0), the keyboard counts as
        // closed, and unless the emoji grid is open the gift button comes back and send is hidden.
        // Any other layout, including a first pass where bottom or oldBottom is 0, shows the send
        // button instead.
        activity.getWindow().getDecorView().addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        Rect rect = new Rect();
                        activity.getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(rect);
                        if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom <= 0)) {
                            if(emoGridView.getVisibility() == View.GONE) {
                                showGiftBtn();
                                mButtonSendMsg.setVisibility(View.GONE);
                            }
                        } else {
                            mButtonGift.setVisibility(View.GONE);
                            mButtonSendMsg.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    private void initAsk() {
        ask_switch = (ToggleButton) findViewById(R.id.ask_switch);
        // Switching ask mode on opens the keyboard, hides the emoji grid and gift button, and sets
        // the hint from the first ask gift's price, so a price of 5 gives 提问一次花费5黑豆; this needs
        // RosterData to hold a gift menu with at least one ask entry. Switching it off restores
        // the normal hint and label. The text is cleared both ways, so a line typed in one mode is
        // never sent in the other.
        ask_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    DHRosterUIUtils.showSoftKeyborad(activity, mEditTextInputMsg);
                    mButtonGift.setVisibility(View.GONE);
                    mImgBtnEmoji.setVisibility(View.VISIBLE);
                    mButtonSendMsg.setVisibility(View.VISIBLE);
                    emoGridView.setVisibility(View.GONE);
                    GiftMenuEntity giftMenuEntity = RosterData.getInstance().getGiftMenuEntity();
                    int coin = giftMenuEntity.getAskGiftEntities().get(0).getGiftCoin();
                    mEditTextInputMsg.setText("");
                    mEditTextInputMsg.setHint("提问一次花费" + coin + "黑豆");
                    mButtonSendMsg.setText("提问");
                } else {
                    mEditTextInputMsg.setText("");
                    mEditTextInputMsg.setHint("说点什么吧...");
                    mButtonSendMsg.setText("发送");
                    showGiftBtn();
                    mImgBtnEmoji.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the ask banner from one queued question and animates it. The banner slides in, stays
     * for the ask gift's timing minus 2 seconds, then fades over one second, and the end of the
     * fade removes the shown question and shows the next one from the back of payAskList. With a
     * timing of 10 the banner stays 8 seconds after the slide-in ends.
     */
    private void handlerPayAsk(CommonLiveMembEntity commonLiveMembEntity) {
        String avatar = commonLiveMembEntity.getAvatar();
        String user_name = commonLiveMembEntity.getUser_name();
        String message = commonLiveMembEntity.getMessage();
        String corp = commonLiveMembEntity.getCorp();
        String position = commonLiveMembEntity.getPositon();
        CharSequence charSequence = Emoparser.getInstance(activity).emoCharsequence(message,0.6f);
        ask_tv.setText(charSequence);
        tv_ask_name.setText(user_name);
        String info = corp + " | " + position;
        tv_ask_info.setText(info);
        // sid is overwritten for each question, so the like button always refers to the question
        // on display.
        sid = commonLiveMembEntity.getAsk_id();
        // The like icon is reset to the unpressed image for each new question; makeAskSupport
        // switches it to the pressed image.
        iv_ask_zan.setImageResource(R.drawable.v2_zb_dz1);
        iv_ask_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeAskSupport(sid, iv_ask_zan);
            }
        });
        Glide.with(activity.getApplicationContext())
                .load(avatar)
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .transform(new GlideCircleTransform(activity.getApplicationContext()))
                .error(R.drawable.user_icon)
                .into(iv_ask_head);

        int showTime =RosterData.getInstance().getGiftMenuEntity().getAskGiftEntities().get(0).getGiftTiming()-2;
        final Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.askview_in);
        final AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(1000L);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // removeLast drops the question just shown, which is the back of the list; the
                // next question shown is the new back.
                payAskList.removeLast();
                if(payAskList.size()>0){
                    handlerPayAsk(payAskList.getLast());
                }
            }
        });

        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posts on a Handler bound to the current thread's looper; the delay converts
                // showTime from seconds to milliseconds.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ask_view_ll.setAnimation(hideAnim);
                        ask_view_ll.setVisibility(View.GONE);
                    }
                }, showTime*1000);
            }
        });
        ask_view_ll.setAnimation(showAnim);
        ask_view_ll.setVisibility(View.VISIBLE);

    }


    /**
     * Marks the like icon as pressed before the request returns and sends the like for sid. On
     * code 0 the like count is read from the response; code 2000 goes to the application handler
     * and any other code shows the failure toast.
     */
    private void makeAskSupport(String id, ImageView iv) {
        iv.setImageResource(R.drawable.v2_zb_dz2);
        ChatApi.makeAskSupport(sid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ProgressUtil.dismissProgressDialog();
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("getQuesAnsList result:" + result);
                Map<String, Object> map = ImJsonParse.getJsonParse().parseMakeAskSupport(result);
                try {
                    // 请求是否成功返回状态码为0，请求成功，为2000时 用户在其他地方登陆
                    int code = (int) map.get("code");
                    String s = (String) map.get("msg");
                    if (code == 0) {
                        String zan = (String) map.get("zan");//赞数

                    } else if (code == 2000) {//用户在其他地方登陆
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                    }
                } catch (Exception e) {
                    this.onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                ProgressUtil.dismissProgressDialog();
            }
        });
    }


    /**
     * Sends the trimmed input to the group as a paid question; blank input returns without
     * clearing the field. The field is cleared before the request, and on code 0 the user's coin
     * balance in RosterData is replaced with the returned value. Code 2000 goes to the application
     * handler, 2104 opens the 余额不足 dialog leading to the account screen, and any other code shows
     * the failure toast.
     */
    private void payAsk() {
        String mText = mEditTextInputMsg.getText().toString().trim();
        if (StringUtils.isEmpty(mText)) {
            return;
        } else {
            mEditTextInputMsg.setText("");
            ChatApi.payAsk(mStrPeerID, mText, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    ProgressUtil.dismissProgressDialog();
                    String result = new String(bytes);
                    LogFactory.createLog("generateGiftOrder").d("remote result:friend" + result);
                    Map<String, Object> map = ImJsonParse.getJsonParse().parsePayAsk(result);
                    try {
                        int code = (int) map.get("code");
                        String s = (String) map.get("msg");
                        if (code == 0) {
                            int coin = (int) map.get("coin");
                            RosterData.getInstance().getMy().setCoin(coin);
                        } else if (code == 2000) {//用户在其他地方登陆
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = code;
                            RosterApplication.getContext().handler.sendMessage(message);
                        } else if(code == 2104){
                            payDialog = DialogHelper.showChooseDialogNoTitle(activity, "余额不足!", "去充值", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DHRosterUIUtils.startActivity(activity, MyAccountTotal.class);
                                    payDialog.dismiss();
                                }
                            });
                        }else {
                            ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    ProgressUtil.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Shows the gift button when GlobalConfiguration's getHeiDouHidden returns 0 and hides it when
     * it returns 1; any other value leaves the visibility unchanged.
     */
    private void showGiftBtn(){

        if (GlobalConfiguration.getInstance().getHeiDouHidden() == 0) {
            mButtonGift.setVisibility(View.VISIBLE);
        } else if (1 == GlobalConfiguration.getInstance().getHeiDouHidden()) {
            mButtonGift.setVisibility(View.GONE);
        }
    }

    private void hideGiftBtn(){
        mButtonGift.setVisibility(View.GONE);
    }
    /**
     * 初始化图标点击监听器
     */
    @Override
    public void onClick(View v) {
        // Each case sets the emoji grid, send button and gift button together: send is visible
        // whenever the grid or the keyboard is meant to be up, and the gift button takes its place
        // otherwise.
        int id = v.getId();
        switch (id) {
            case R.id.btn_emoji:
                DHRosterUIUtils.hideSoftKeyboard(activity, mEditTextInputMsg);
                // The emoji key toggles the grid; closing it also hides send and restores the gift
                // button.
                if (emoGridView.getVisibility() == View.GONE) {
                    emoGridView.setVisibility(View.VISIBLE);
                    mButtonSendMsg.setVisibility(View.VISIBLE);
                    mButtonGift.setVisibility(View.GONE);
                } else {
                    emoGridView.setVisibility(View.GONE);
                    mButtonSendMsg.setVisibility(View.GONE);
                    showGiftBtn();
                }
                break;
            case R.id.qav_bottombar_msg_input:
                DHRosterUIUtils.showSoftKeyborad(activity, mEditTextInputMsg);
                emoGridView.setVisibility(View.GONE);
                mButtonSendMsg.setVisibility(View.VISIBLE);
                mButtonGift.setVisibility(View.GONE);

                break;

            case R.id.gift_btn:
                DHRosterUIUtils.hideSoftKeyboard(activity, mEditTextInputMsg);

                showGiftPopu();
                break;

            // Sending first closes the input controls, then routes by the ask switch: checked
            // sends a paid question through payAsk, unchecked sends a chat line through onSendMsg.
            case R.id.qav_bottombar_send_msg:
                DHRosterUIUtils.hideSoftKeyboard(activity, mEditTextInputMsg);
                mButtonSendMsg.setVisibility(View.GONE);
                showGiftBtn();
                emoGridView.setVisibility(View.GONE);
                if (ask_switch.isChecked()) {
                    payAsk();
                } else {
                    onSendMsg();
                }
                break;
        }
    }

    /**
     * Opens the reward popup only when RosterData holds a gift menu; the popup is kept in
     * rewardPopupWindow so sendCustomGift can close it.
     */
    private void showGiftPopu() {
        GiftMenuEntity giftMenuEntity = RosterData.getInstance().getGiftMenuEntity();
        if(giftMenuEntity!=null){
            rewardPopupWindow =  new RewardPopupWindow(activity, mStrPeerID, 4);
            rewardPopupWindow.setBackGroundColor(getResources().getColor(R.color.black_85));
            rewardPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Clears the field at once and sends on a new thread; sendCustomText reports problems through
     * mHandler, which shows the toasts on the handler's looper.
     */
    private void onSendMsg() {
        final String msg = mEditTextInputMsg.getText().toString();
        mEditTextInputMsg.setText("");
        if (msg.length() > 0) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    sendCustomText(msg);
                }

            }).start();
        }
    }

    /**
     * Builds a type 7 gift payload from the gift and the user's profile, plays the animation
     * locally at once, then sends it to the group; on success the sent message is posted as
     * REFRESH_CHAT so it is also added as a row. A gift with series 1 closes the reward popup
     * first, so rewardPopupWindow must already have been opened by showGiftPopu.
     */
    public void sendCustomGift(GiftEntity giftEntity1,int count){

        if(giftEntity1.getGiftSeries()==1){
            rewardPopupWindow.closePopupWindow();
        }
        final GiftEntity giftEntity = giftEntity1;
        LogFactory.createLog().e("ready forward  msg");
        // Without a network connection only a toast is shown; nothing is animated or sent.
        if (!CommonHelper.GetNetWorkStatus(activity)) {
            ToastUtil.showToast(activity,"网络不可用，请检查网络设置!");
        } else {
            if (giftEntity == null) {
                ToastUtil.showToast(activity,"请选择礼物");
            } else {
                UserBean userBean= RosterData.getInstance().getMy();
                final TIMMessage msg = new TIMMessage();
                final TIMCustomElem elem = new TIMCustomElem();
                CustomMsgEntity customMsgEntity = new CustomMsgEntity();
                customMsgEntity.setType(7);
                RecieveGiftCusEntity entity = new RecieveGiftCusEntity();
                entity.setGift_name(giftEntity.getGiftName());
                entity.setGift_img(giftEntity.getGiftUrl());
                entity.setSender_name(userBean.getTruename());
                entity.setSender_avatar(userBean.getAvatar());
                entity.setSender_position(userBean.getAvatar());
                entity.setSender_corp(userBean.getCorp());
                entity.setSender_position(userBean.getPosition());
                entity.setSendGift_id(giftEntity.getGiftId());
                // send_time is stored in whole seconds.
                entity.setSend_time(System.currentTimeMillis()/1000);
                LogFactory.createLog().e("sendclikCount===>"+count);

                UserBean my = RosterData.getInstance().getMy();
                entity.setTitleInRoom(my.getTitleInRoom());
                entity.setTitleInRoomBgColor(my.getTitleInRoomBgColor());
                entity.setTitleInRoomFontColor(my.getTitleInRoomFontColor());

                entity.setGift_count(count);
                entity.setGift_cdtimig(giftEntity.getGiftCdtiming());
                entity.setGift_timing(giftEntity.getGiftTiming());
                customMsgEntity.setContent(entity);
                elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());
                LogFactory.createLog().e("gift count"+count);

                // The animation is queued before the send result is known, so the gift also shows
                // locally when the send fails.
                showGiftAnim(entity);/**展示礼物动画**/

                if (msg.addElement(elem) != 0) {
                    LogFactory.createLog().e("addElement failed");
                    return;
                } else {
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                        @Override
                        public void onError(int code, String desc) {
                            //发送消息失败
                            LogFactory.createLog().e("send message failed. code: " + code + " errmsg: " + desc);

                            // Errors 20006 and 10007 get their own custom toasts; any other code
                            // shows the raw code and description.
                            if (code == 20006) {
                                ToastUtil.showCustomToast(activity, "对方未回复,您暂时不能发起会话", 3, 1);
                            } else if (code == 10007) {
                                ToastUtil.showCustomToast(activity, "您还没有付费参加活动,暂时不能发起会话", 3, 1);
                            } else {
                                Toast.makeText(activity, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {//发送消息成功
                            Message msg = new Message();
                            msg.what = REFRESH_CHAT;
                            msg.obj = timMessage;
                            mHandler.sendMessage(msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * 实际把聊天消息显示到view
     */
    private void showTextMessage(TIMMessage timMessage) {
        // Appends a sent message as a row built from its first element only, refreshes both
        // adapters and scrolls the same way refreshChat2 does.
        Log.w(TAG, "showTextMessage ");
        TIMElem elem = timMessage.getElement(0);
        //将接收到的消息添加到聊天界面的消息列表并显示
        LiveChatEntity entity = new LiveChatEntity();
        entity.setElem(elem);
        entity.setIsSelf(timMessage.isSelf());
        Log.d(TAG, "showTextMessage  isSelf " + timMessage.isSelf());
        entity.setTime(timMessage.timestamp());
        entity.setType(timMessage.getConversation().getType());
        entity.setSenderName(timMessage.getSender());
        entity.setStatus(timMessage.status());

        mArrayListLiveChatEntity.add(entity);
        mLiveChatMsgListAdapter3_3.notifyDataSetChanged();
        mLiveChatMsgListAdapter.notifyDataSetChanged();
        mListViewMsgItems.setVisibility(View.VISIBLE);

        if (mListViewMsgItems.getCount() > 1) {
            if (mIsLoading) {
                mListViewMsgItems.setSelection(0);
            } else {
                mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 1);
            }
        }
    }
    /**
     * "插话"功能发送消息，单聊和群聊通用
     */
    private void sendCustomText(final String text) {

        // Rejects empty text, then limits its UTF-8 encoding to 160 bytes: 53 Chinese characters
        // at 3 bytes each make 159 and pass, while 54 make 162 and post ERROR_MESSAGE_TOO_LONG.
        if (text.length() == 0) {
            return;
        }
        try {
            byte[] byte_num = text.getBytes("utf8");
            if (byte_num.length > 160) {
                mHandler.sendEmptyMessage(ERROR_MESSAGE_TOO_LONG);
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The text goes out as a type 13 custom element carrying the sender's name, avatar and
        // room title colours, the same type that refreshChat2 turns into a row.
        final TIMMessage msg = new TIMMessage();
        final TIMCustomElem elem = new TIMCustomElem();
        //正常文本聊天内容
        CustomMsgEntity customMsgEntity = new CustomMsgEntity();
        TextCusEntity textCusEntity = new TextCusEntity();
        customMsgEntity.setType(13);
        textCusEntity.setText(text);
        textCusEntity.setNickname(RosterData.getInstance().getMy().getTruename());
        textCusEntity.setAvatar(RosterData.getInstance().getMy().getAvatar());

        UserBean my = RosterData.getInstance().getMy();
        textCusEntity.setTitleInRoom(my.getTitleInRoom());
        textCusEntity.setTitleInRoomBgColor(my.getTitleInRoomBgColor());
        textCusEntity.setTitleInRoomFontColor(my.getTitleInRoomFontColor());

        customMsgEntity.setContent(textCusEntity);
        elem.setData(GsonHelper.getInstance().getJsonStr(customMsgEntity).getBytes());
        if (msg.addElement(elem) != 0) {
            LogFactory.createLog(TAG).e("addElement failed");
            return;
        } else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    // Send error 85 is reported as a message that is too long and 6011 as a
                    // missing account; other codes are only logged.
                    if (code == 85) {
                        mHandler.sendEmptyMessage(ERROR_MESSAGE_TOO_LONG);
                    } else if (code == 6011) {
                        mHandler.sendEmptyMessage(ERROR_ACCOUNT_NOT_EXIT);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送消息成功
                    Log.i(TAG, "Send text Msg ok");

                    Message msg = new Message();
                    msg.what = REFRESH_CHAT;
                    msg.obj = timMessage;
                    // Sending adds no row by itself; the row appears only when this success
                    // message reaches mHandler.
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    private void hideMsgIputKeyboard() {
        DHRosterUIUtils.hideSoftKeyboard(activity, mEditTextInputMsg);
    }




    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // Leaves the IM group before the fragment is torn down.
        Log.d(TAG,"onDestroy:" + mStrPeerID);
        destroyTIM();
        super.onDestroy();

    }

    /**
     * 移除消息监听并退出群组
     */
    private void destroyTIM(){
        // Removes the TIMManager listener, quits the group and deletes its local conversation; the
        // quit runs asynchronously and its result is only logged.
        TIMManager.getInstance().removeMessageListener(msgListener);
        if(mStrPeerID != null) {
            TIMGroupManager.getInstance().quitGroup(mStrPeerID, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "quit group error " + i + " " + s);
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "quit group success");
                }
            });
            TIMManager.getInstance().deleteConversation(TIMConversationType.Group, mStrPeerID);

        }
      }
    @Override
    public void initView() {
        // Setup entry point: runs handlerView, which reads the intent data and then builds the
        // whole UI.
        handlerView();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }


}
