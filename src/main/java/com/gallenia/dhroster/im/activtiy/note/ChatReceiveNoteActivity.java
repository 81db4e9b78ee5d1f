/*
 * Shows one note in detail: an author header, title, time, a web-rendered body, attachments, a
 * class tag and a recommendation banner, with a list below that switches between comments and
 * gifts. Each onResume reads the note and group ids from the launching intent and resets both page
 * counters. It then requests the note detail and the first gift page, and their async handlers
 * fill the header and the two lists. The static listviewType picks which adapter the shared
 * ListView shows. updateListViewState turns on pull-up paging only for a non-empty tab, which then
 * fetches that tab's next page. Every server call here forwards a result code of 2000 to the
 * application's handler as a REFRESH_NOTE_LIST message.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.DisplayOrgPicActivity;
import com.gallenia.dhroster.im.adapter.note.ReceiveNoteCommentAdapter;
import com.gallenia.dhroster.im.adapter.note.ReceiveNoteFileAdapter;
import com.gallenia.dhroster.im.adapter.note.ReceiveNoteGiftAdapter;
import com.gallenia.dhroster.im.bean.note.NoteCommentEntity;
import com.gallenia.dhroster.im.bean.note.NoteDetailEntity;
import com.gallenia.dhroster.im.bean.note.NoteFileEntity;
import com.gallenia.dhroster.im.bean.note.NoteGiftEntity;
import com.gallenia.dhroster.im.forward.ForwardUtil;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.active.VisitorsLessonDetailActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.JoinDhActivity;
import com.gallenia.dhroster.ui.activity.myself.myinfo.MyInfoActivity;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.KeyMapDailog;
import com.gallenia.dhroster.widget.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 接收到笔记页面
 */
public class ChatReceiveNoteActivity extends RosterAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Request types for getNoteDetail: INIT_NOTE_LIST rebuilds the header and the comment list
     * through initUI, and any other value only pages comments through refreshCommentList.
     * REFRESH_NOTE_LIST is also the what of every message posted to the application handler.
     */
    private final int INIT_NOTE_LIST = 1000;
    private final int REFRESH_NOTE_LIST = 2000;

    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.center_tv_title)
    TextView center_tv_title;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.data_layout)
    RelativeLayout data_layout;
    @InjectView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @InjectView(R.id.right_iv)
    ImageView right_iv;
    @InjectView(R.id.comment_iv)
    ImageView comment_iv;
    @InjectView(R.id.money_iv)
    ImageView money_iv;
    @InjectView(R.id.comment_layout)
    LinearLayout comment_layout;
    @InjectView(R.id.write_comment_layout)
    TextView write_comment_layout;

    /**
     * Set to this in onCreate and used as the Context for adapters, toasts, Glide and navigation,
     * including inside the async response handlers.
     */
    private Activity activity;
    private View headerView;
    private ListView listView;
    /**
     * Static, so the selected tab carries over into the next instance of this screen. It starts at
     * 1 (NOTE_COMMENT), is set by the tab switches in onClick and is reset to 1 by dispose;
     * initView reads it to choose the first adapter.
     */
    private static int listviewType = 1;

    /**
     * Despite its name this is a WebView; setNoteDetailInfo loads the note message into it as a
     * URL.
     */
    private WebView tv_note_content;

    /**
     * Backing lists for the two tabs and the attachments. On page 1, initUI and refreshCommentList
     * replace commentList with the list from the server response, so it is not necessarily the
     * list the comment adapter was built with.
     */
    private List<NoteCommentEntity> commentList;
    private List<NoteFileEntity> fileList;
    private List<NoteGiftEntity> noteGiftList;
    private ReceiveNoteCommentAdapter commentAdapter;
    private ReceiveNoteGiftAdapter noteGiftAdapter;
    private CustomHorizontalScrollView memb_layout;

    /**
     * Most recent detail from getNoteDetail, null until the first successful response. The share,
     * avatar, support, classroom and attachment handlers all read it.
     */
    private NoteDetailEntity noteDetailEntity;
    private ReceiveNoteFileAdapter fileAdapter;

    /**
     * 头部布局实例
     */
    private ImageView iv_head;
    private ImageView zan_iv;
    private TextView name;
    private TextView my_info;
    private TextView tv_note_title;
    private TextView tv_note_time;
    private TextView give_money_title_tv;
    private TextView comment_title_tv;
    private NoScrollListView file_listView;
    private RelativeLayout my_layout;
    private View line_comment;
    private View line_give_money;
    private TextView classroom_tv;
    private LinearLayout file_ll;
    private LinearLayout recommend_layout;
    private ImageView recommend_iv;
    private LinearLayout money_note_ll;
    private TextView money_note_desc;
    private TextView money_note_tv;

    /**
     * 评论实例
     */
    KeyMapDailog commentDialog;
    /**
     * Author display name, set in setNoteDetailInfo and passed with author to the chat screen in
     * sayHi.
     */
    private String user_name = "";
    private Dialog dialog = null;
    /**
     * Overwritten from the intent extras in initData; until then both hold "0".
     */
    private String noteId = "0";
    private String groupId = "0";
    /**
     * Next page to request: page for comments, sent by getNoteDetail and advanced after each page
     * that returns comments, and giftPage for gifts, advanced by getNoteGift. onResume resets both
     * to 1.
     */
    private int page = 1;
    private int giftPage = 1;
    private boolean isExpandNote = false;
    /**
     * Saved scroll state of the shared ListView: the first visible position and the top offset of
     * its first child. It is captured when scrolling stops and restored on every tab switch, and
     * both tabs share this one saved position.
     */
    private int list_position = 2;
    private int top;
    private boolean isOpenWeb = false;
    private Dialog randomMessageDialog;

    /**
     * Intent extra keys read by initData.
     */
    public static final String NOTE_ID = "note_id";
    public static final String GROUP_ID = "group_id";
    /**
     * The two values listviewType takes.
     */
    public static final int NOTE_GIFT = 0;
    public static final int NOTE_COMMENT = 1;
    /**
     * User id of the note author, taken from the detail; the author row opens that user's profile
     * only once it is set.
     */
    private String author;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initHeaderView must run before initView, which adds headerView to the list and gives
        // file_listView its adapter. Both must run before initListener, which registers listeners
        // on views they create. Loading data is left to onResume.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        initHeaderView();
        initView();
        setTitle();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts paging, so returning from another screen, such as the comment
        // screen, reloads page 1 of both comments and gifts. initData runs first because it sets
        // the noteId checked below.
        page = 1;
        giftPage = 1;
        initData();
        if (!StringUtils.isEmpty(noteId)) {
            getNoteGift(giftPage);
        }
        isHiddenHeidou();
    }

    /**
     * Applies the global hidden flag to the gift button, the gift tab title and the paid-note row:
     * 0 shows them, 1 hides them, and any other value leaves their visibility unchanged. The
     * button becomes INVISIBLE and keeps its space, while the other two become GONE and collapse.
     */
    private void isHiddenHeidou() {
        if(GlobalConfiguration.getInstance().getHeiDouHidden() == 0){
            money_iv.setVisibility(View.VISIBLE);
            give_money_title_tv.setVisibility(View.VISIBLE);
            money_note_ll.setVisibility(View.VISIBLE);
        }else if(1 == GlobalConfiguration.getInstance().getHeiDouHidden()){
            money_iv.setVisibility(View.INVISIBLE);
            give_money_title_tv.setVisibility(View.GONE);
            money_note_ll.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
        // Back arrow and share icon in the title bar; initListener routes the share icon's clicks
        // to onClick.
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText("详情");
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispose();
            }
        });

        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.drawable.v2_share);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back key event closes the screen through dispose and is consumed. Repeats
        // from a held key, and all other keys, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dispose();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Closes the screen: asks AppManager to finish it, and resets the static tab selection to
     * comments so the next instance starts there. It then empties both list adapters and finishes.
     * Both adapters must already exist, which initView ensures during onCreate.
     */
    private void dispose() {
        AppManager.getAppManager().finishActivity(this);
        listviewType = 1;
        noteGiftAdapter.getList().clear();
        commentAdapter.getList().clear();
        finish();
    }

    private void initData() {
        // Acts only when the launching intent carries extras. It reads both ids and reports a
        // statistic for this note. If the note id is non-empty, it requests the current page of
        // the detail in INIT mode so the header is rebuilt.
        if (DHRosterUIUtils.hasBundle(activity)) {
            noteId = getIntent().getExtras().getString(NOTE_ID);
            groupId = getIntent().getExtras().getString(GROUP_ID);
            CommonUtils.reportAppStat(ReportConstant.modules_note_detail, "", noteId);
            if (!StringUtils.isEmpty(noteId)) {
                getNoteDetail(INIT_NOTE_LIST);
            }
        }
    }

    private void initView() {
        // The list starts with the inherited loading view as its empty view and with paging
        // disabled. initUI later swaps in the error view or removes the empty view, and enables
        // paging through updateListViewState.
        bottom_layout.setVisibility(View.GONE);
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        // A divider height of 0 dip hides the divider drawable set on the line above.
        listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
        // The header is added before any setAdapter call, as older ListView versions require, so
        // it precedes the rows of whichever adapter the tabs set later.
        listView.addHeaderView(headerView);
        commentList = new ArrayList<NoteCommentEntity>();
        fileList = new ArrayList<NoteFileEntity>();
        noteGiftList = new ArrayList<NoteGiftEntity>();
        commentAdapter = new ReceiveNoteCommentAdapter(activity, commentList);
        noteGiftAdapter = new ReceiveNoteGiftAdapter(activity, noteGiftList);
        // Opens on the tab kept in the static listviewType, so a new instance shows the last tab
        // used unless dispose reset it.
        if (listviewType == NOTE_GIFT) {
            listView.setAdapter(noteGiftAdapter);
        } else {
            listView.setAdapter(commentAdapter);
        }
        fileAdapter = new ReceiveNoteFileAdapter(activity, fileList);
        file_listView.setAdapter(fileAdapter);
    }

    /**
     * 初始化headerView
     */
    private void initHeaderView() {
        // The header views live in this separately inflated layout, not in the activity layout
        // bound by the injector, so they are looked up here by hand.
        headerView = LayoutInflater.from(this).inflate(R.layout.chat_receive_note_header, null);
        iv_head = (ImageView) headerView.findViewById(R.id.iv_head);
        zan_iv = (ImageView) headerView.findViewById(R.id.zan_iv);
        name = (TextView) headerView.findViewById(R.id.name);
        my_info = (TextView) headerView.findViewById(R.id.my_info);
        tv_note_title = (TextView) headerView.findViewById(R.id.tv_note_title);
        tv_note_time = (TextView) headerView.findViewById(R.id.tv_note_time);
        tv_note_content = (WebView) headerView.findViewById(R.id.tv_note_content);
        file_ll = (LinearLayout) headerView.findViewById(R.id.file_ll);
        file_listView = (NoScrollListView) headerView.findViewById(R.id.file_list);
        comment_title_tv = (TextView) headerView.findViewById(R.id.comment_title_tv);
        my_layout = (RelativeLayout) headerView.findViewById(R.id.my_layout);
        give_money_title_tv = (TextView) headerView.findViewById(R.id.give_money_title_tv);
        line_comment = headerView.findViewById(R.id.line_comment);
        line_give_money = headerView.findViewById(R.id.line_give_money);
        classroom_tv = (TextView) headerView.findViewById(R.id.classroom_tv);
        memb_layout = (CustomHorizontalScrollView) headerView.findViewById(R.id.memb_layout);
        recommend_layout = (LinearLayout) headerView.findViewById(R.id.recommend_layout);
        recommend_iv = (ImageView) headerView.findViewById(R.id.recommend_iv);
        money_note_tv = (TextView) headerView.findViewById(R.id.money_note_tv);
        money_note_ll = (LinearLayout)headerView.findViewById(R.id.money_note_ll);
        money_note_desc = (TextView) headerView.findViewById(R.id.money_note_desc);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // These ids are dispatched in onClick(View). classroom_tv is registered later, in
        // setNoteDetailInfo, and only when the note has class tags.
        right_iv.setOnClickListener(this);
        my_layout.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        comment_iv.setOnClickListener(this);
        zan_iv.setOnClickListener(this);
        money_iv.setOnClickListener(this);
        write_comment_layout.setOnClickListener(this);
        comment_title_tv.setOnClickListener(this);
        give_money_title_tv.setOnClickListener(this);
        file_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the download screen with the tapped attachment. While noteDetailEntity is
                // null, a toast saying the file has expired shows instead.
                NoteFileEntity noteFileEntity = fileList.get(position);
                if (noteDetailEntity == null) {
                    // 附件已失效
                    ToastUtil.showCustomToast(activity, "文件已失效", 2, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("file_bean", noteFileEntity);
                    DHRosterUIUtils.startActivity(activity, ChatDownLoadNoteFileActivity.class, bundle);
                }
            }
        });
        money_note_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNoteGiveMoneyRandomMessage();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Records where the list rests once scrolling ends, so a tab switch can restore
                // it; with no first child the offset stored is 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    list_position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    top = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public String getTitleCenter() {
        return "学习笔记";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_receive_note;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share: nothing happens before the detail loads. When the server's share title or
            // summary is an empty string, the title falls back to the note title and the summary
            // to the note message as processed by handlerHtmlContent.
            case R.id.right_iv:
                if (noteDetailEntity == null) {
                    break;
                }
                String shareTitle = "";
                String shareMessage = "";
                String sharePic = "";
                String shareUrl = "";
                if (noteDetailEntity.getShareTitle().equals("")) {
                    shareTitle = noteDetailEntity.getNote_title();
                } else {
                    shareTitle = noteDetailEntity.getShareTitle();
                }
                if (noteDetailEntity.getShareSummary().equals("")) {
                    shareMessage = DHRosterUIUtils.handlerHtmlContent(activity, noteDetailEntity.getNote_message()).toString();
                } else {
                    shareMessage = noteDetailEntity.getShareSummary();
                }
                sharePic = noteDetailEntity.getSharePic();
                shareUrl = noteDetailEntity.getShareUrl();
                // Stores the note for in-app forwarding and records the report type before the
                // share sheet opens.
                ForwardUtil.getInstance().saveForwardNote(noteDetailEntity.getNote_id() ,
                        noteDetailEntity.getNote_title() ,noteDetailEntity.getNote_message() );
                SharePopupWindow.saveReportType(6, noteDetailEntity.getNote_id());
                Bundle b = new Bundle();
                b.putString("id", noteDetailEntity.getNote_id() );
                b.putInt("type_id",3 );
                if (sharePic.equals("")) {
                    SharePopupWindow spw = new SharePopupWindow(activity, shareTitle, shareMessage,
                            shareUrl, "", b, 4);
                    spw.showAtLocation(data_layout, Gravity.BOTTOM, 0, 0);
                } else {
                    SharePopupWindow spw = new SharePopupWindow(activity, shareTitle, shareMessage,
                            shareUrl, sharePic, b, 4);
                    spw.showAtLocation(data_layout, Gravity.BOTTOM, 0, 0);
                }

                break;
            // The author row does nothing until setNoteDetailInfo has set author.
            case R.id.my_layout:
                if (!TextUtils.isEmpty(author)) {
                    ChatUIUitl.startUserDetail(activity, author);
                }
                break;
            case R.id.iv_head:
                // Passes the raw avatar path to the picture screen, whereas the header loads the
                // avatar through OSSUtil.getSmallHeadUrl.
                if(noteDetailEntity != null && (!StringUtils.isEmpty(noteDetailEntity.getAvatar())) ){
                    String OrgPicPath = noteDetailEntity.getAvatar();
                    Intent intent = new Intent(activity, DisplayOrgPicActivity.class);
                    intent.putExtra("filePath", OrgPicPath);
                    activity.startActivity(intent);
                }
                break;
            // Both this button and money_note_tv start a gift by first fetching a suggested
            // message.
            case R.id.money_iv:
                getNoteGiveMoneyRandomMessage();
                break;
            case R.id.comment_layout:
                // Opens the separate comment screen for this note; the comment list reloads from
                // page 1 when this screen resumes.
                Bundle bundle = new Bundle();
                bundle.putString("comment_from", "note_comment");
                bundle.putString("note_id", noteId);
                DHRosterUIUtils.startActivity(activity, NoteCommentActivity.class, bundle);
                break;
            case R.id.comment_iv:
                // When comments already show, this only scrolls. Otherwise it first performs the
                // same switch as comment_title_tv. In both cases setSelectionFromTop(2, 0) is
                // posted, so it runs after the list has laid out the current adapter.
                if (listviewType == NOTE_COMMENT) {
                    // 滑动到增加评论的模块
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelectionFromTop(2, 0);
                        }
                    });
                } else {
                    give_money_title_tv.setTextColor(getResources().getColor(R.color.c_gray1));
                    line_give_money.setVisibility(View.GONE);
                    comment_title_tv.setTextColor(getResources().getColor(R.color.c_red1));
                    line_comment.setVisibility(View.VISIBLE);
                    listView.setAdapter(commentAdapter);
                    commentAdapter.notifyDataSetChanged();
                    listView.setSelectionFromTop(list_position, top);
                    listviewType = NOTE_COMMENT;
                    updateListViewState();
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelectionFromTop(2, 0);
                        }
                    });
                }
                break;
            case R.id.zan_iv:
                // The current support flag picks the request: 0 sends support, and any other value
                // cancels it.
                if (noteDetailEntity.getChats_is_zan() == 0) {
                    // 支持点赞
                    makeAskSupport(noteId);
                } else {
                    // 取消点赞
                    cancelAskSupport(noteId);
                }
                break;
            case R.id.classroom_tv:
                // Reachable only after setNoteDetailInfo registered the listener, which happens
                // only when class info with tags exists. Opens the lesson detail for the note's
                // classroom id.
                noteDetailEntity.getClassInfo().getIs_enroll();
                bundle = new Bundle();
                bundle.putString("room_id", noteDetailEntity.getClassroom_id());
                DHRosterUIUtils.startActivity(activity, VisitorsLessonDetailActivity.class, bundle);
                break;
            case R.id.comment_title_tv:
                // Switches to the comment tab. It highlights the title and its underline, swaps
                // the shared list's adapter, restores the saved scroll position, records the tab
                // and lets updateListViewState decide whether paging is on. The position is
                // restored after setAdapter because setting an adapter resets the scroll.
                give_money_title_tv.setTextColor(getResources().getColor(R.color.c_gray1));
                line_give_money.setVisibility(View.GONE);
                comment_title_tv.setTextColor(getResources().getColor(R.color.c_red1));
                line_comment.setVisibility(View.VISIBLE);
                listView.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
                listView.setSelectionFromTop(list_position, top);
                listviewType = NOTE_COMMENT;
                updateListViewState();
                break;
            case R.id.give_money_title_tv:
                // The same switch for the gift tab, using noteGiftAdapter and NOTE_GIFT.
                comment_title_tv.setTextColor(getResources().getColor(R.color.c_gray1));
                line_comment.setVisibility(View.GONE);
                give_money_title_tv.setTextColor(getResources().getColor(R.color.c_red1));
                line_give_money.setVisibility(View.VISIBLE);
                listView.setAdapter(noteGiftAdapter);
                noteGiftAdapter.notifyDataSetChanged();
                listView.setSelectionFromTop(list_position, top);
                listviewType = NOTE_GIFT;
                updateListViewState();
                break;
            case R.id.write_comment_layout:
                showCommentDialog();
                break;
            default:
                break;
        }
    }

    private void showCommentDialog() {
        // A new dialog is created on each tap and kept in commentDialog, so commitComment's
        // response can hide its progress and dismiss it. sendBack posts the typed text as a note
        // comment.
        commentDialog = new KeyMapDailog(
                "表达自己的观点...",
                new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(String inputText) {
                        commitComment("note_comment", noteId, inputText);
                    }
                }
        );
        commentDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 笔记评论
     */
    private void commitComment(String commentFrom, String note_id,
                               String message) {

        // On code 0 the dialog closes and page 1 of the detail reloads through initData, so the
        // new comment appears. Other codes except 2000 show the server message and leave the
        // dialog open. If code or msg is missing or of another type, the unboxing or cast throws
        // inside the try and ends in onFailure, which only prints the stack trace.
        UserApi.commentNote(commentFrom,
                note_id, message, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                        JsonParse jsonParse = JsonParse.getJsonParse();
                        Map<String, Object> map = jsonParse.parseCommon(result);

                        try {
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code == 0) {
                                // 提交点评成功
                                commentDialog.hideProgressdialog();
                                commentDialog.dismiss();
                                ToastUtil.showCustomToast(activity, "提交点评成功", 2, 0);
                                page = 1;
                                initData();
                            } else if (code == 2000) {
                                Message message = new Message();
                                message.what = REFRESH_NOTE_LIST;
                                message.obj = code;
                                RosterApplication.getContext().handler
                                        .sendMessage(message);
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
                    }
                });
    }


    public void configGiveMoney(String money, String message) {
        // Sends the gift request through generateGiftOrderByHeiDou_Note with this note and group,
        // "0", the amount and the message. On code 0, the remaining balance from mylittlecoin,
        // when present, replaces the current user's cached coin count. Failures and parse errors
        // are only logged or printed.
        UserApi.generateGiftOrderByHeiDou_Note(noteId, groupId, "0", money,
                message, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String result = new String(bytes);
                        LogFactory.createLog("RosterAbscractActivity").d(
                                "remote result:friend" + result);
                        JsonParse jsonParse = JsonParse.getJsonParse();
                        Map<String, Object> map = jsonParse
                                .parseGenerateGiftOrder(result);
                        try {
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code == 0) {
                                if (map.get("order_no") != null) {
                                    String orderNo = (String) map.get("order_no");
                                }
                                if (map.get("mylittlecoin") != null) {
                                    // 当前用户剩余黑豆数
                                    int free = (Integer) map.get("mylittlecoin");
                                    RosterData.getInstance().getMy().setCoin(free);
                                }
                                ToastUtil.showToast(activity, "打赏成功");
                            } else if (code == 2000) {
                                Message message = new Message();
                                message.what = REFRESH_NOTE_LIST;
                                message.obj = code;
                                RosterApplication.getContext().handler
                                        .sendMessage(message);
                            } else {
                                LogFactory.createLog("RosterAbscractActivity").e(msg);
                                ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes,
                                          Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 处理成员头像
     *
     * @param list
     * @return
     */
    private List<View> handlerMemberData(List<NoteGiftEntity> list) {
        // Builds one circular avatar view per gift entry. Each loads the small OSS head image,
        // with user_icon as placeholder and error image, and is tagged with the giver's user id.
        // setNoteDetailInfo hands the result to memb_layout.setData.
        List<View> views = new ArrayList<View>();
        for (final NoteGiftEntity bean : list) {
            ImageView imageView = getImage();
            String avatarUrl = OSSUtil
                    .getSmallHeadUrl(bean.getAvatar());
            Glide.with(activity)
                    .load(avatarUrl)
                    .placeholder(R.drawable.user_icon)
                    .crossFade()
                    .transform(
                            new BitmapTransformation[]{new GlideCircleTransform(
                                    activity)}).error(R.drawable.user_icon)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            imageView.setTag(bean.getUser_id());
            views.add(imageView);
        }
        return views;

    }

    private ImageView getImage() {
        ImageView imageView = new ImageView(activity);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The WRAP_CONTENT values passed to the constructor are overridden here. Each avatar is a
        // fixed 28dp square with 4dp left and right margins, so one avatar takes 28 + 4 + 4 = 36dp
        // of row width.
        para.width = DHRosterUIUtils.dip2px(activity, 28);
        para.height = DHRosterUIUtils.dip2px(activity, 28);
        para.setMargins(DHRosterUIUtils.dip2px(activity, 4), 0,
                DHRosterUIUtils.dip2px(activity, 4), 0);
        imageView.setLayoutParams(para);
        return imageView;
    }

    /**
     * 获取打赏随机语
     */
    private void getNoteGiveMoneyRandomMessage() {
        // Fetches a suggested gift message before the gift dialog opens. Code 0 opens the dialog
        // with that message, or with an empty one when it is absent; 1104 toasts the server
        // message, and other codes besides 2000 show nothing.
        UserApi.getNoteGiveMoneyRandomMessage(noteId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String result = new String(bytes);
                LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
                JsonParse jsonParse = JsonParse.getJsonParse();
                Map<String, Object> map = jsonParse
                        .parseNoteGiveMoneyRandomMessage(result);

                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        String message = "";

                        if (map.get("message") != null) {
                            message = (String) map.get("message");
                        }
                        randomMessageDialog = DialogHelper.showGiveMoneyDialog(activity, message);
                    } else if (code == 1104) {
                        ToastUtil.showCustomToast(activity, msg, 3, 1);
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = REFRESH_NOTE_LIST;
                        message.obj = code;
                        RosterApplication.getContext().handler
                                .sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 设置笔记详情数据
     *
     * @param noteDetailEntity
     */
    private void setNoteDetailInfo(NoteDetailEntity noteDetailEntity) {
        // author and user_name feed the profile click and sayHi. The title and name keep their
        // previous text when the server value is empty.
        author = noteDetailEntity.getUser_id();
        user_name = noteDetailEntity.getTruename();
        String corp = "";
        String job = "";
        if (!StringUtils.isEmpty(noteDetailEntity.getNote_title())) {
            tv_note_title.setText(noteDetailEntity.getNote_title());
        }
        // Builds the subtitle. Corp "A" with position "B" gives "A  |  B", corp alone gives "A",
        // position alone gives "  |  B", and neither gives an empty string.
        if (!StringUtils.isEmpty(noteDetailEntity.getCorp())) {
            corp = noteDetailEntity.getCorp();
        }
        if (!StringUtils.isEmpty(noteDetailEntity.getPosition())) {
            job = noteDetailEntity.getPosition();
            corp = corp + "  |  " + job;
        }
        if (!StringUtils.isEmpty(noteDetailEntity.getTruename())) {
            name.setText(noteDetailEntity.getTruename());
        }
        my_info.setText(corp);
        Glide.with(activity)
                .load(OSSUtil.getSmallHeadUrl(noteDetailEntity.getAvatar()))
                .crossFade()
                .placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon)
                .transform(
                        new BitmapTransformation[]{new GlideCircleTransform(
                                activity)}).into(iv_head);
        // The server time is in seconds; multiplying the long by 1000 gives milliseconds for Date.
        // SimpleDateFormat formats the result in the device's default time zone.
        long time = noteDetailEntity.getNote_created_at();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String showTime = sdf.format(new Date(time * 1000));

        tv_note_time.setText(showTime);
        // Single-column layout with a wide viewport and overview mode makes the page fit the
        // header's width. The note message is loaded as a URL, not as HTML text.
        tv_note_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_note_content.getSettings().setUseWideViewPort(true);
        tv_note_content.getSettings().setLoadWithOverviewMode(true);
        tv_note_content.loadUrl(noteDetailEntity.getNote_message());
        //有课程标签时显示#课程名#，否则隐藏
        if (noteDetailEntity.getClassInfo() != null && (!TextUtils.isEmpty(noteDetailEntity.getClassInfo().getTags()))) {
            classroom_tv.setText("#" + noteDetailEntity.getClassInfo().getTags() + "#");
            classroom_tv.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the tag row's space, and the click listener above is registered only
            // when the tag shows.
            classroom_tv.setVisibility(View.INVISIBLE);
        }
        // Gift avatars are replaced only when the detail carries a non-empty gift list; otherwise
        // memb_layout keeps its current views.
        if (noteDetailEntity != null && noteDetailEntity.getNoteGiftList() != null && noteDetailEntity.getNoteGiftList().size() > 0) {
            List<View> viewList = handlerMemberData(noteDetailEntity.getNoteGiftList());
            memb_layout.setData(viewList);
        }
        // The banner is set up only when there is a recommendation image; without one,
        // recommend_layout keeps the visibility it already has.
        if (!TextUtils.isEmpty(noteDetailEntity.getRecommend_img())) {
            setRecommendData(noteDetailEntity);
        }
        // The icon follows the support flag: 0 selects cancel_note_support and any other value
        // selects make_note_support. These are the same drawables makeAskSupport and
        // cancelAskSupport set before their requests.
        if (noteDetailEntity.getChats_is_zan() == 0) {
            zan_iv.setImageResource(R.drawable.cancel_note_support);
        } else {
            zan_iv.setImageResource(R.drawable.make_note_support);
        }
        // The paid-note line formats the string resource with count, then price, and is hidden
        // when count is empty.
        if (!TextUtils.isEmpty(noteDetailEntity.getCount())) {
            money_note_desc.setVisibility(View.VISIBLE);
            money_note_desc.setText(
                    String.format(
                            getString(R.string.money_note_desc),
                            noteDetailEntity.getCount(),
                            noteDetailEntity.getPrice()));
        } else {
            money_note_desc.setVisibility(View.GONE);
        }
        // This local shadows the fileList field. A non-empty list replaces the adapter's rows and
        // shows the attachment block; an empty or null one changes neither.
        List<NoteFileEntity> fileList = noteDetailEntity.getFileList();
        if (fileList != null && fileList.size() > 0) {
            fileAdapter.getList().clear();
            fileAdapter.getList().addAll(fileList);
            fileAdapter.notifyDataSetChanged();
            file_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the banner image and makes a tap open the recommendation link. A link that
     * CommonUtils.isScheme accepts goes to handleScheme, any other opens in the general web view
     * with an empty title, and an empty link makes the tap do nothing. The caller passes a
     * non-null entity, so the hiding branch is not taken from setNoteDetailInfo.
     */
    private void setRecommendData(final NoteDetailEntity noteDetailEntity) {
        if (noteDetailEntity != null) {
            recommend_layout.setVisibility(View.VISIBLE);
            RosterApplication.getContext().displayImage(noteDetailEntity.getRecommend_img(), recommend_iv, 1002);
            recommend_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String scheme = noteDetailEntity.getRecommend_link();
                    if (!TextUtils.isEmpty(scheme)) {
                        if (CommonUtils.isScheme(scheme)) {
                            CommonUtils.handleScheme(ChatReceiveNoteActivity.this, scheme);
                        } else {
                            GeneralWebViewActivity.startActivity(ChatReceiveNoteActivity.this, "", scheme);
                        }
                    }
                }
            });
        } else {
            recommend_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载结果显示
     */
    private void initUI(NoteDetailEntity noteDetailEntity) {
        // Failure path: the error view becomes the list's empty view, the refresh spinner stops
        // and a toast reports the error.
        if (noteDetailEntity == null) {
            bottom_layout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            pull_refresh_list.setEmptyView(errorView);
            pull_refresh_list.onRefreshComplete();
            ToastUtil.showCustomToast(activity, "获取数据错误!!", 3, 1);
        } else {
            // Success path: removing the empty view stops the loading view from standing in for
            // the list. The header is then filled before the comment rows.
            pull_refresh_list.setEmptyView(null);
            bottom_layout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            List<NoteCommentEntity> comments = noteDetailEntity.getCommentList();
            setNoteDetailInfo(noteDetailEntity);
            if (comments != null && comments.size() > 0) {
                // Page 1 replaces commentList with the server's list and copies it into the
                // adapter; later pages append to both. For example, 10 comments on page 1 give a
                // title count of 10 and set page to 2; 5 more on page 2 give 15 and set page to 3.
                // The gift count shows whatever noteGiftList holds at that moment.
                if (page == 1) {
                    commentList.clear();
                    commentList = comments;
                    commentAdapter.getList().clear();
                    commentAdapter.getList().addAll(commentList);
                } else {
                    commentList.addAll(comments);
                    commentAdapter.getList().addAll(comments);
                }
                comment_title_tv.setText("全部评论(" + commentList.size() + ")");
                give_money_title_tv.setText("打赏(" + noteGiftList.size() + ")");
                commentAdapter.notifyDataSetChanged();
                updateListViewState();
                pull_refresh_list.onRefreshComplete();
                page++;
            } else {
                // An empty first page disables paging. An empty later page changes nothing and
                // leaves page where it was.
                if (page == 1) {
                    pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        }
    }

    /**
     * Pull-up paging is on only when the visible tab has rows; an empty tab has nothing to page
     * after, so pulling is disabled.
     */
    private void updateListViewState() {
        if (listviewType == NOTE_COMMENT) {
            if (commentList == null || commentList.size() == 0) {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (noteGiftList == null || noteGiftList.size() == 0) {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
    }

    /**
     * 点赞评论
     *
     * @param entity
     * @param count
     * @param isZan
     */
    public void updateCommentList(NoteCommentEntity entity, String count,
                                  String isZan) {
        // Expects entity to be in commentList, matched by equals through indexOf, and updates its
        // support count and flag in place. Nothing here notifies the adapter.
        if (commentList != null && commentList.size() != 0) {
            int index = commentList.indexOf(entity);
            commentList.get(index).setSupport(count);
            commentList.get(index).setIszan(isZan);
        }
    }

    /**
     * Paging path of getNoteDetail. It uses the same page-1 replace and later-page append as
     * initUI but leaves the header alone, and it advances page after every non-null response, even
     * one with no comments.
     */
    private void refreshCommentList(NoteDetailEntity noteDetailEntity) {
        if (noteDetailEntity == null) {
            pull_refresh_list.onRefreshComplete();
            ToastUtil.showCustomToast(activity, "获取数据错误!!", 3, 1);
        } else {
            List<NoteCommentEntity> comments = noteDetailEntity.getCommentList();
            if (page == 1) {
                commentList.clear();
                commentList = comments;
                commentAdapter.getList().clear();
                commentAdapter.getList().addAll(commentList);
            } else {
                commentList.addAll(comments);
                commentAdapter.getList().addAll(comments);
            }
            commentAdapter.notifyDataSetChanged();
            pull_refresh_list.onRefreshComplete();
            page++;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts comments from page 1 and rebuilds the header through initData's INIT request.
        if (commentAdapter != null) {
            page = 1;
            initData();
        }
    }

    /**
     * Loads the next page of the tab that shows: comments or gifts.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both adapters are created in initView, so this guard passes once onCreate has run. For
        // comments it requests the current page in REFRESH mode, which appends through
        // refreshCommentList; for gifts it requests giftPage.
        if (commentAdapter != null || noteGiftAdapter != null) {
            if (listviewType != NOTE_GIFT) {
                getNoteDetail(REFRESH_NOTE_LIST);
            } else {
                getNoteGift(giftPage);
            }
        }
    }

    /**
     * 获取打赏列表
     */
    private void getNoteGift(final int gipage) {
        // gipage is final, so the handler compares against the page that was requested rather than
        // the giftPage field.
        ChatApi.getNoteGiftList("1", groupId, noteId, gipage, "5", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                ImJsonParse jsonParse = ImJsonParse.getJsonParse();
                Map<String, Object> map = jsonParse.parseNoteGift(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        // Page 1 replaces the gift list and turns on pull-up paging; an empty page
                        // 1 only stops the spinner and keeps the old list. Later pages append and
                        // advance giftPage. For example, after onResume giftPage is 1, and a first
                        // response with 5 gifts shows a count of 5 and sets giftPage to 2 for the
                        // next pull.
                        if (gipage == 1) {
                            List<NoteGiftEntity> tempNoteGiftList = (List<NoteGiftEntity>) map
                                    .get("noteGiftList");
                            if (tempNoteGiftList != null
                                    && tempNoteGiftList.size() != 0) {
                                noteGiftList.clear();
                                noteGiftList.addAll(tempNoteGiftList);
                                noteGiftAdapter.notifyDataSetChanged();
                                give_money_title_tv.setText("打赏("
                                        + noteGiftList.size() + ")");
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                pull_refresh_list.onRefreshComplete();
                                giftPage++;
                            } else {
                                pull_refresh_list.onRefreshComplete();
                            }
                        } else {
                            List<NoteGiftEntity> newList = (List<NoteGiftEntity>) map.get("noteGiftList");
                            if (newList != null && newList.size() > 0) {
                                noteGiftList.addAll(newList);
                                noteGiftAdapter.notifyDataSetChanged();
                                give_money_title_tv.setText("打赏(" + noteGiftList.size()
                                        + ")");
                                pull_refresh_list.onRefreshComplete();
                                giftPage++;
                            }
                            pull_refresh_list.onRefreshComplete();
                        }
                    } else if (code == 2000) {
                        Message message = new Message();
                        message.what = REFRESH_NOTE_LIST;
                        message.obj = code;
                        RosterApplication.getContext().handler
                                .sendMessage(message);
                    }
                } catch (Exception e) {
                    // Parse errors, such as a missing code, go through onFailure so the spinner
                    // still stops.
                    onFailure(i, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                pull_refresh_list.onRefreshComplete();
            }
        });
    }

    /**
     * 获取笔记详情
     */
    private void getNoteDetail(final int type) {
        // Sends the page field as it is at call time, and type decides whether the response
        // rebuilds the screen or only pages comments. Code 0 also replaces noteDetailEntity, which
        // the click handlers read.
        UserApi.getNoteDetail(noteId, page,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        LogFactory.createLog("RosterAbscractActivity").d("remote result:getNoteDetail" + result);
                        JsonParse.getJsonParse();
                        Map<String, Object> map = JsonParse.parseNoteDetail(result);
                        try {
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code == 0) {
                                noteDetailEntity = (NoteDetailEntity) map.get("noteDetailEntity");
                                if (type == INIT_NOTE_LIST) {
                                    initUI(noteDetailEntity);
                                } else {
                                    refreshCommentList(noteDetailEntity);
                                }
                            } else if (code == 2000) {
                                Message message = new Message();
                                message.what = REFRESH_NOTE_LIST;
                                message.obj = code;
                                RosterApplication.getContext().handler
                                        .sendMessage(message);
                            }
                        } catch (Exception e) {
                            onFailure(statusCode, headers, responseBody, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        // A failed request takes the same null path, so the error toast shows and
                        // the spinner stops.
                        if (type == INIT_NOTE_LIST) {
                            initUI(null);
                        } else {
                            refreshCommentList(null);
                        }
                    }
                });
    }

    /**
     * 打招呼
     */
    private void sayHi() {
        // Checks connectivity, then asks the server whether a chat may start. Code 0 opens a
        // one-to-one chat with author and user_name, so the detail must have loaded first. 1102
        // offers joining, 1103 to 1106 offer completing the profile and also toast the message,
        // and other codes except 2000 toast the message.
        if (DHRosterUIUtils.isNetworkConnected(activity)) {
            UserApi.checkAccost(new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
                    JsonParse jsonParse = JsonParse.getJsonParse();
                    Map<String, Object> map = jsonParse.parseCommon(result);

                    try {
                        int code = (Integer) map.get("code");
                        String msg = (String) map.get("msg");
                        LogFactory.createLog("RosterAbscractActivity").e("code===>" + code + "msg===>" + msg);
                        if (code == 0) {
                            ChatNewActivity.startC2CChatActivity(activity,
                                    author, user_name);
                        } else if (code == 1102) {
                            // Kept in the dialog field so join_listener can dismiss it.
                            dialog = DialogHelper.showDialog(activity,
                                    getString(R.string.app_tip),
                                    getString(R.string.become_dh_member_str),
                                    getString(R.string.join_dh),
                                    join_listener);
                        } else if (code == 1103 || code == 1104 || code == 1105
                                || code == 1106) {
                            dialog = DialogHelper.showDialog(activity,
                                    getString(R.string.app_tip),
                                    getString(R.string.complete_info_str),
                                    getString(R.string.complete_info),
                                    complete_listener);
                            ToastUtil.showCustomToast(activity, msg,
                                    3, 0);
                        } else if (code == 2000) {
                            Message message = new Message();
                            message.what = REFRESH_NOTE_LIST;
                            message.obj = code;
                            RosterApplication.getContext().handler
                                    .sendMessage(message);
                        } else {
                            ToastUtil.showCustomToast(activity, msg, 3, 0);
                        }

                    } catch (Exception e) {
                        onFailure(statusCode, headers, responseBody, e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    ToastUtil.showCustomToast(activity, getString(R.string.handle_fail), 3, 0);

                }
            });
        } else {
            ToastUtil.showCustomToast(activity, getString(R.string.net_broken), 3, 1);
        }
    }

    /**
     * Button handler for the join dialog from sayHi: opens JoinDhActivity and dismisses the dialog
     * held in the dialog field.
     */
    private View.OnClickListener join_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DHRosterUIUtils.startActivity(activity, JoinDhActivity.class);
            dialog.dismiss();
        }
    };

    /**
     * Button handler for the profile dialog from sayHi: opens MyInfoActivity.
     */
    private View.OnClickListener complete_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DHRosterUIUtils.startActivity(activity, MyInfoActivity.class);
        }
    };

    /**
     * 支持笔记
     *
     * @param sid
     */
    private void makeAskSupport(final String sid) {
        // sid is the note id. The icon changes before the request is sent, and chats_is_zan
        // becomes 1 only on code 0, so the next tap on zan_iv sends a cancel only after the server
        // has confirmed support.
        zan_iv.setImageResource(R.drawable.make_note_support);
        ChatApi.makeNoteSupport(sid,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Any progress dialog from ProgressUtil is dismissed on success and on
                        // failure alike.
                        ProgressUtil.dismissProgressDialog();
                        String result = new String(responseBody);
                        LogFactory.createLog("RosterAbscractActivity").d("getQuesAnsList result:" + result);
                        ImJsonParse jsonParse = ImJsonParse.getJsonParse();
                        Map<String, Object> map = jsonParse
                                .parseMakeAskSupport(result);
                        try {
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code == 0) {
                                String zan = (String) map.get("zan");
                                noteDetailEntity.setChats_is_zan(1);
                            } else if (code == 2000) {

                                Message message = new Message();
                                message.what = REFRESH_NOTE_LIST;
                                message.obj = code;
                                RosterApplication.getContext().handler
                                        .sendMessage(message);
                            } else {
                                ToastUtil.showToast(activity,
                                        activity.getString(R.string.handle_fail));
                            }

                        } catch (Exception e) {
                            onFailure(statusCode, headers, responseBody, e);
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
     * 取消支持笔记
     *
     * @param sid
     */
    private void cancelAskSupport(final String sid) {
        // Mirrors makeAskSupport: the icon switches first, and chats_is_zan returns to 0 only on
        // code 0.
        zan_iv.setImageResource(R.drawable.cancel_note_support);
        ChatApi.cancelNoteSupport(sid,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        ProgressUtil.dismissProgressDialog();
                        String result = new String(responseBody);
                        LogFactory.createLog("RosterAbscractActivity").d("getQuesAnsList result:" + result);
                        ImJsonParse jsonParse = ImJsonParse.getJsonParse();
                        Map<String, Object> map = jsonParse
                                .parseCancelAskSupport(result);
                        try {
                            int code = (Integer) map.get("code");
                            String msg = (String) map.get("msg");
                            if (code == 0) {
                                String zan = (String) map.get("zan");
                                noteDetailEntity.setChats_is_zan(0);
                            } else if (code == 2000) {
                                Message message = new Message();
                                message.what = REFRESH_NOTE_LIST;
                                message.obj = code;
                                RosterApplication.getContext().handler.sendMessage(message);
                            } else {
                                ToastUtil.showToast(activity, activity.getString(R.string.handle_fail));
                            }

                        } catch (Exception e) {
                            onFailure(statusCode, headers, responseBody, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        error.printStackTrace();
                        ProgressUtil.dismissProgressDialog();
                    }
                });
    }

}
