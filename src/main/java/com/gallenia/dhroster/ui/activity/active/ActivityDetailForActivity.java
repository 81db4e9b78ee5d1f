/*
 * Shows one activity's detail page: a list header with organizer, time, price, tags, replays and
 * members sits above a paged list of comments, and a bottom bar's main button changes its label
 * and action by show_way and status codes. Loading runs on worker threads that post Messages to
 * UIHandler, which runs on the main thread, stores modelActiveDetail and fills the views. The
 * field page is shared between requests and handler: page 1 replaces the comment rows, higher
 * pages append them, and a failed comment fetch steps page back. Payment and enrollment go through
 * async HTTP calls whose JSON code decides whether to open payment, a live room, a replay, or
 * reload the detail.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActiveDetail;
import com.gallenia.dhroster.bean.active.ModelActiveDetailComment;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.bean.active.ModelReplay;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.note.NoteCommentActivity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.qav.activity.EnterLiveRoomActivity;
import com.gallenia.dhroster.qav.activity.RePlayActivity;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.activity.myself.view.SharePopupWindow;
import com.gallenia.dhroster.ui.adapter.active.ActivityDetailForAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.DateUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.NoScrollListView;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.niceapp.lib.tagview.widget.Tag;
import com.niceapp.lib.tagview.widget.TagListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The onClick override below is what the setOnClickListener(this) calls reach, and the two refresh
 * callbacks come from OnRefreshListener2.
 */
public class ActivityDetailForActivity extends RosterAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private Activity activity;
    /**
     * One-based comment page, sent to the server as a string; reset to 1 before every full reload.
     */
    private int page = 1;
    /**
     * Null until the first successful detail load; click handlers that read it check for null
     * first, except the comment button.
     */
    private ModelActiveDetail modelActiveDetail;
    /**
     * Holds the comments in the same order as the adapter rows, so a list position can be mapped
     * back to a comment for clicks and support updates.
     */
    private List<ModelActiveDetailComment> modelActiveDetailComments;
    private UIHandler uiHandler;
    private ListView listView;
    protected View headerView;
    private TextView active_title, user_name, user_desc, active_time, active_people, active_address, active_tag;
    private TextView active_money, active_num, active_content, member_title;
    /**
     * Backing list of ReplayListAdapter; getList hands out this same instance, so edits to it show
     * after refresh.
     */
    private ArrayList<ModelReplay> replaylist = new ArrayList<>();
    private TextView comment_title;
    private ImageView user_avatar;
    TagListView taglistview;
    /**
     * Reused between loads and cleared in setUserTags so a reload does not stack tags.
     */
    private final List<Tag> tagList = new ArrayList<>();
    @InjectView(R.id.share_title)
    TextView share_title;
    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;
    @InjectView(R.id.tv_comment)
    TextView tv_comment;
    @InjectView(R.id.group_pay)
    TextView group_pay;
    @InjectView(R.id.group_chat)
    TextView group_chat;
    @InjectView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.root_layout)
    RelativeLayout root_layout;
    private ListData<BaseItem> items;
    /**
     * Set in onCreate from this screen's own intent.
     */
    private String activity_id = "";
    private ActivityDetailForAdapter adapter;
    private RelativeLayout member_layout;
    private CustomHorizontalScrollView memb_layout;
    private NoScrollListView replay_list;
    private RelativeLayout member_rl;
    private RelativeLayout replay_title;

    /**
     * Message.what codes that tell UIHandler which request a result belongs to.
     */
    private static final int ACTIVITY_DETAIL = 1000;
    private static final int ACTIVITY_MEMBER = 2000;
    private static final int ACTIVITY_COMMENT = 3000;

    /**
     * Payment channel passed in every payActivityMoney call from this screen.
     */
    private static final String CHANNEL_WX = "wx";
    private RelativeLayout comment_layout;
    private ReplayListAdapter replayListAdapter;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onCreate(Bundle savedInstanceState) {
        // Setup goes through the base class's onCreateNoTitle instead of super.onCreate, which is
        // why the missing-super-call lint check is suppressed above.
        super.onCreateNoTitle(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        // Built on the main thread, so the handler uses the main looper and every handleMessage
        // runs there even though the results come from worker threads.
        uiHandler = new UIHandler();
        modelActiveDetailComments = new ArrayList<>();
        items = new ListData<>();
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        activity_id = getIntent().getStringExtra("activity_id");
        // The header must exist before initView, which adds it to the list and gives replay_list
        // an adapter, and initListener must follow initView because it uses listView.
        initHeaderView();
        initView();
        initListener();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.active_detail_header, null);
        active_title = (TextView) headerView.findViewById(R.id.active_title);
        user_name = (TextView) headerView.findViewById(R.id.user_name);
        user_desc = (TextView) headerView.findViewById(R.id.user_desc);
        user_avatar = (ImageView) headerView.findViewById(R.id.user_avatar);
        active_time = (TextView) headerView.findViewById(R.id.active_time);
        active_people = (TextView) headerView.findViewById(R.id.active_people);
        active_address = (TextView) headerView.findViewById(R.id.active_address);
        active_tag = (TextView) headerView.findViewById(R.id.active_tag);
        active_money = (TextView) headerView.findViewById(R.id.active_money);
        active_num = (TextView) headerView.findViewById(R.id.active_num);
        active_content = (TextView) headerView.findViewById(R.id.lession_content);
        member_title = (TextView) headerView.findViewById(R.id.member_title);
        taglistview = (TagListView) headerView.findViewById(R.id.taglistview);
        replay_list = (NoScrollListView) headerView.findViewById(R.id.replay_list);
        replay_title = (RelativeLayout) headerView.findViewById(R.id.replay_title);
        member_layout = (RelativeLayout) headerView.findViewById(R.id.member_layout);
        memb_layout = (CustomHorizontalScrollView) headerView
                .findViewById(R.id.memb_layout);
        member_rl = (RelativeLayout) headerView.findViewById(R.id.member_rl);
        comment_title = (TextView) headerView.findViewById(R.id.comment_title);
        comment_layout = (RelativeLayout) headerView.findViewById(R.id.comment_layout);
    }

    private void initView() {
        img_back.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.GONE);
        tv_title_center.setText(getString(R.string.title_detail));
        // loadingView from the base class stays as the empty view until the first detail result
        // arrives.
        pull_refresh_list.setEmptyView(loadingView);
        // Pull gestures stay off until the handler learns whether there are any comments.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0));
        // The header is added before setAdapter, which older ListView versions require, and it
        // occupies list position 0.
        listView.addHeaderView(headerView);
        adapter = new ActivityDetailForAdapter(this, items);
        listView.setAdapter(adapter);
        initReplayView();
    }

    private void initReplayView() {
        replayListAdapter = new ReplayListAdapter();
        replay_list.setAdapter(replayListAdapter);
        replay_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replay rows come from the detail, so this guard only fails if a click arrives
                // before any detail has been stored.
                if (modelActiveDetail != null) {
                    ArrayList<ModelReplay> replayArrayList = replayListAdapter.getList();
                    ModelReplay modelReplay = replayArrayList.get(position);
                    String liveId = modelReplay.getLive_id();
                    String livePlayUrl = modelReplay.getLive_url();
                    String groupId = modelActiveDetail.getGroup_id();
                    // A replay needs its live id, its play url and the activity's group id; if any
                    // is empty only a toast is shown.
                    if (!(StringUtils.isEmpty(liveId) || StringUtils.isEmpty(livePlayUrl) || StringUtils.isEmpty(groupId))) {
                        // Status 1 starts a payment instead of playing; status 3 opens the replay;
                        // any other status ignores the click.
                        int activity_status = Integer.parseInt(modelActiveDetail.getActivity_status());
                        if (activity_status == 1) {
                            ProgressUtil.showProgressDialog(activity, getString(R.string.please_wait));
                            // Unlike the bottom button, this call passes 1 as the third argument.
                            payActivityMoney(Integer.parseInt(modelActiveDetail.getActivity_id()), CHANNEL_WX, 1);
                        } else if (activity_status == 3) {
                            RePlayActivity.startRePlayActivity(activity, groupId, liveId, livePlayUrl);
                        }
                    } else {
                        ToastUtil.showCustomToast(activity, "资源加载失败,请重试...", 2, 1);
                    }
                }
            }
        });
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Positions 0 and 1 are not comment rows; from 2 on, position - 2 indexes the
                // comment list, so a tap on position 2 opens the author of comment 0.
                if (position != 0 && position != 1) {
                    ChatUIUitl.startUserDetail(ActivityDetailForActivity.this, modelActiveDetailComments.get(position - 2).getUser_id());
                }
            }
        });
        img_back.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        group_pay.setOnClickListener(this);
        group_chat.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        share_title.setOnClickListener(this);
        member_rl.setOnClickListener(this);
    }

    /**
     * Turns each element's toString into a tag with id 1000 plus its index, so the third tag gets
     * id 1002; the list is cleared first so a reload does not duplicate tags.
     */
    private void setUserTags(List activity_tags) {
        tagList.clear();
        for (int i = 0; i < activity_tags.size(); i++) {
            Tag tag = new Tag();
            tag.setTitle(activity_tags.get(i).toString());
            tag.setId(1000 + i);
            tagList.add(tag);
            taglistview.setTags(tagList, 10, R.color.text_color_brown3,
                    R.drawable.tag_brown);
        }
    }

    /**
     * Precondition: entity must be in the list by equals, or indexOf returns -1 and get throws
     * IndexOutOfBoundsException. An empty or null list returns before any lookup.
     */
    public void updateCommentList(ModelActiveDetailComment entity, String count, String isZan) {
        if (modelActiveDetailComments == null || modelActiveDetailComments.size() == 0) {
            return;
        } else {
            int index = modelActiveDetailComments.indexOf(entity);
            modelActiveDetailComments.get(index).setComment_support(count);
            modelActiveDetailComments.get(index).setIs_support(isZan);
        }
    }

    /**
     * Fetches the detail, including the first comments and the members, off the main thread. The
     * result is posted to UIHandler as ACTIVITY_DETAIL. On ApiException a message without a result
     * is sent, which the handler treats as a load error.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getApplication();
                    Message msg = new Message();
                    // The current page and the activity id go to the server together; the result
                    // is an Object array whose index 0 is the detail.
                    msg.obj = app.getUsers().getActivityDetail(page + "", activity_id);
                    msg.what = ACTIVITY_DETAIL;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // An empty message leaves obj null, which the handler treats as a load error.
                    uiHandler.sendEmptyMessage(ACTIVITY_DETAIL);
                }

            }
        }).start();
    }

    /**
     * Posts the member list as ACTIVITY_MEMBER; on ApiException only the stack trace is printed
     * and no message is sent.
     */
    private void getActiveMemberList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getApplication();
                    Message msg = new Message();
                    msg.obj = app.getUsers().getActiveMemberList(activity_id, page + "");
                    msg.what = ACTIVITY_MEMBER;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Fetches one page of comments for the pull-up path; obj must be a List of
     * ModelActiveDetailComment.
     */
    private void getActiveCommentList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getApplication();
                    Message msg = new Message();
                    msg.obj = app.getUsers().getActiveCommentList(activity_id, page + "");
                    msg.what = ACTIVITY_COMMENT;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // The empty message lets the handler step page back so the same page is
                    // requested again next time.
                    uiHandler.sendEmptyMessage(ACTIVITY_COMMENT);
                }

            }
        }).start();
    }

    /**
     * Preconditions: the detail must carry a member object, and limit_num, pay_num, show_way and
     * activity_status must be integer strings, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    private void setActivityDetailInfo(ModelActiveDetail modelActiveDetail) {
        String avatarUrl = OSSUtil.getBigHeadUrl(modelActiveDetail.getModelActiveMember().getAvatar());
        Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.user_icon)
                .crossFade()
                .error(R.drawable.user_icon)
                .transform(new GlideCircleTransform(this))
                .into(user_avatar);
        user_name.setText(modelActiveDetail.getModelActiveMember().getTruename());
        if (!TextUtils.isEmpty(modelActiveDetail.getModelActiveMember().getCorp())) {
            // Company and position appear as "corp | position" only when corp is non-empty;
            // otherwise user_desc keeps whatever it showed before.
            user_desc.setText(modelActiveDetail.getModelActiveMember().getCorp() + " | " + modelActiveDetail.getModelActiveMember().getPosition());
        }
        active_title.setText(modelActiveDetail.getTitle());
        if (!TextUtils.isEmpty(modelActiveDetail.getActivity_start())) {
            active_time.setVisibility(View.VISIBLE);
            if (modelActiveDetail.getActivity_start().equals("0")) {
                active_time.setText("待定");
            } else {
                // The start time arrives in seconds and is multiplied by the long 1000L, so
                // 1500000000 becomes 1500000000000 ms without int overflow. The string "0" gets
                // fixed placeholder text, and an empty start hides the time row.
                active_time.setText(DateUtil.getDateStr(Integer.parseInt(modelActiveDetail.getActivity_start()) * 1000L));
            }
        } else {
            active_time.setVisibility(View.GONE);
        }
        active_people.setText(getString(R.string.active_yq, modelActiveDetail.getLimit_num()));
        if (!TextUtils.isEmpty(modelActiveDetail.getSport())) {
            active_address.setVisibility(View.GONE);
            active_address.setText(modelActiveDetail.getSport());
        } else {
            active_address.setVisibility(View.GONE);
        }
        member_title.setText(String.format(getString(R.string.active_pay_count), modelActiveDetail.getPay_num()));
        // An empty count or a count of 0 shows the no-comment text; a positive count is formatted
        // into the title.
        if (!TextUtils.isEmpty(modelActiveDetail.getComments_count()) && Integer.parseInt(modelActiveDetail.getComments_count()) > 0) {
            comment_title.setText(String.format(getString(R.string.active_comment_count), modelActiveDetail.getComments_count()));
        } else {
            comment_title.setText(getString(R.string.active_no_comment));
        }
        setUserTags(modelActiveDetail.getActivity_tags());
        // Remaining places are limit minus paid, so limit 50 and paid 12 give "38".
        String lastNum = String.valueOf((Integer.parseInt(modelActiveDetail.getLimit_num()) - Integer.parseInt(modelActiveDetail.getPay_num())));
        // The price is rendered in the highlight color through getHighlightString, with the
        // remaining count as the second string.
        active_money.setText(getHighlightString("#cb4235", String.valueOf(modelActiveDetail.getPrice()), lastNum));
        active_num.setText(String.format(getString(R.string.activity_pay_num), modelActiveDetail.getPay_num()));
        active_content.setText(modelActiveDetail.getDesc());
        ArrayList<ModelReplay> tempList = modelActiveDetail.getReplayList();
        // A non-empty replay list replaces the adapter's contents in place; an empty or null one
        // hides both the replay title and the list.
        if (tempList != null && tempList.size() > 0) {
            replayListAdapter.getList().clear();
            replayListAdapter.getList().addAll(tempList);
            replayListAdapter.refresh();
            replay_title.setVisibility(View.VISIBLE);
            replay_list.setVisibility(View.VISIBLE);
        } else {
            replay_title.setVisibility(View.GONE);
            replay_list.setVisibility(View.GONE);
        }
        // show_way chooses the rule for the bottom button: 5 uses activity_status, 6 uses
        // subject_enroll, 7 leaves the button unchanged, and any other value uses activity_status
        // together with the live status.
        int show_way = Integer.parseInt(modelActiveDetail.getShow_way());
        if (show_way == 5) {
            int activity_status = Integer.parseInt(modelActiveDetail.getActivity_status());

            // Only statuses 0 and 2 also change the button colors.
            if (activity_status == 0) {
                group_pay.setText("即将开始");
                group_pay.setBackgroundColor(getResources()
                        .getColor(R.color.text_color_btn1));
                group_pay.setTextColor(getResources().getColor(
                        R.color.text_color_btn2));
            } else if (activity_status == 1) {
                // 可以报名
                group_pay.setText("报名");
            } else if (activity_status == 2) {
                // 结束
                group_pay.setText("已结束");
                group_pay.setBackgroundColor(getResources().getColor(
                        R.color.text_color_gray1));
                group_pay.setTextColor(getResources().getColor(
                        R.color.text_color_gray3));
            } else if (activity_status == 3) {
                group_pay.setText("已付款");
            } else if (activity_status == 4) {
                // 未被选中
                group_pay.setText("未被选中");
            } else if (activity_status == 5) {
                group_pay.setText("此活动名额已满");
            }
        } else if (show_way == 6) {
            // Enroll states 0 and 1 share a label, but onClick treats them differently.
            int subject_enroll = Integer.parseInt(modelActiveDetail.getSubject_enroll());
            if (subject_enroll == 0) {
                group_pay.setText("报名");
            } else if (subject_enroll == 1) {
                group_pay.setText("报名");
            } else if (subject_enroll == 2) {
                group_pay.setText("报名已达上限");
            } else if (subject_enroll == 3) {
                group_pay.setText("已退款");
            } else if (subject_enroll == 4) {
                group_pay.setText("在线互动");
            } else if (subject_enroll == 5) {
                group_pay.setText("此活动名额已满");
            }
        } else if (show_way == 7) {

        } else {
            int activity_status = Integer.parseInt(modelActiveDetail.getActivity_status());
            // An empty live status counts as 0, so it never matches the live value 10.
            int live_status = 0;
            if (!TextUtils.isEmpty(modelActiveDetail.getActivity_live_status())) {
                live_status = Integer.parseInt(modelActiveDetail.getActivity_live_status());
            }
            if (activity_status == 0) {
                group_pay.setText("即将开始");
                group_pay.setBackgroundColor(getResources()
                        .getColor(R.color.text_color_btn1));
                group_pay.setTextColor(getResources().getColor(
                        R.color.text_color_btn2));
            } else if (activity_status == 1) {
                // 可以报名
                group_pay.setText("报名");
            } else if (activity_status == 2) {
                // 结束
                group_pay.setText("已结束");
                group_pay.setBackgroundColor(getResources().getColor(
                        R.color.text_color_gray1));
                group_pay.setTextColor(getResources().getColor(
                        R.color.text_color_gray3));
            } else if (activity_status == 3) {
                // The live owner id is compared with the string form of AppConstant.UID.
                if (!TextUtils.isEmpty(modelActiveDetail.getLive_uid()) && modelActiveDetail.getLive_uid().equals(String.valueOf(AppConstant.UID))) {
                    // 自己的直播间,显示发起直播
                    group_pay.setText("发起直播");
                } else {
                    if (live_status == 10) {
                        group_pay.setText("直播中");
                    } else {
                        group_pay.setText("在线互动");
                    }
                }
            } else if (activity_status == 4) {
                // 未被选中
                group_pay.setText("未被选中");
            } else if (activity_status == 5) {
                group_pay.setText("此活动名额已满");
            } else if (activity_status == 10) {
                group_pay.setText("进入直播");
            }
        }

    }

    /**
     * Wraps each string in a font tag of the given color, puts the first into the
     * subject_pay_money resource and renders it with Html.fromHtml. For example, color "#cb4235"
     * and price "99" insert a font tag with that color around "99".
     */
    public Spanned getHighlightString(String color, String highlightStr1, String highlightStr2) {
        String highlight1Html = "<font color=\"" + color + "\">" + highlightStr1
                + "</font>";
        String highlight2Html = "<font color=\"" + color + "\">" + highlightStr2
                + "</font>";
        String content = String.format(getString(R.string.subject_pay_money), highlight1Html);
        return Html.fromHtml(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar:
                if (modelActiveDetail != null) {
                    ChatUIUitl.startUserDetail(this, modelActiveDetail.getModelActiveMember().getUser_id());
                }
                break;
            case R.id.member_rl:
            // Both ids open the member list, passing the member title text that
            // setActivityDetailInfo formatted with the paid count.
            case R.id.right_btn:
                Bundle bundle = new Bundle();
                bundle.putString("activity_id", activity_id);
                bundle.putString("title", member_title.getText().toString());
                DHRosterUIUtils.startActivity(this, ActivityDetailMemberActivity.class, bundle);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.share_title:
                if (modelActiveDetail == null) {
                    break;
                }
                String title, content, imgUrl;
                String targetUrl = null;
                // Without a share title the title becomes "truename:title"; without a share
                // summary the description is used as the content.
                if (TextUtils.isEmpty(modelActiveDetail.getShare_title())) {
                    title = modelActiveDetail.getModelActiveMember().getTruename() + ":" + modelActiveDetail.getTitle();
                } else {
                    title = modelActiveDetail.getShare_title();
                }
                if (TextUtils.isEmpty(modelActiveDetail.getShare_summary())) {
                    content = modelActiveDetail.getDesc();
                } else {
                    content = modelActiveDetail.getShare_summary();
                }
                // The shared link is the API base plus the activity-share path with this
                // activity's id.
                targetUrl = GlobalConfiguration.getInstance().getApiBase()
                        + "/activity-share/detail?activity_id=" + modelActiveDetail.getActivity_id();
                imgUrl = modelActiveDetail.getShare_pic();
                // The report type and id are stored before the popup is built and shown anchored
                // to the bottom of bottom_layout.
                SharePopupWindow.saveReportType(3, activity_id);
                SharePopupWindow spw = new SharePopupWindow(this,
                        title, content, targetUrl, imgUrl);
                spw.showAtLocation(bottom_layout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_comment:
                Bundle bundleComment = new Bundle();
                bundleComment.putString("comment_from", "activity_comment");
                bundleComment.putString("activity_id", modelActiveDetail.getActivity_id());
                DHRosterUIUtils.startActivity(activity, NoteCommentActivity.class, bundleComment);
                break;
            case R.id.group_pay:
                if (modelActiveDetail != null) {
                    // Mirrors the label rules in setActivityDetailInfo. With show_way 5 only
                    // status 1 pays. With show_way 6, enroll 0 shows an unpaid message, enroll 1
                    // enrolls if allow_enroll is non-zero, and enroll 4 opens the group chat. For
                    // other show_way values other than 7, status 1 pays, and status 3 opens the
                    // owner's live popup, the live room when the live status is 10, or else the
                    // group chat.
                    int show_way = Integer.parseInt(modelActiveDetail.getShow_way());
                    if (show_way == 5) {
                        int activity_status = Integer.parseInt(modelActiveDetail.getActivity_status());
                        if (activity_status == 1) {// 未付款
                            ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
                            payActivityMoney(Integer.parseInt(modelActiveDetail.getActivity_id()), CHANNEL_WX);
                        }
                    } else if (show_way == 6) {
                        int subject_enroll = Integer.parseInt(modelActiveDetail.getSubject_enroll());
                        // allow_enroll is parsed for every show_way 6 click, so it must be an
                        // integer string even when it is not used.
                        int allow_enroll = Integer.parseInt(modelActiveDetail.getAllow_enroll());
                        if (subject_enroll == 0) {
                            ToastUtil.showCustomToast(this, "报名失败！你还未对此次活动付费，请在专题主页进行付费参加", 3, 1);
                        } else if (subject_enroll == 1) {
                            if (allow_enroll == 0) {
                                ToastUtil.showCustomToast(this, "您还不是黑马用户还不能报名此活动", 3, 1);
                            } else {
                                ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
                                enrollActivity(Integer.parseInt(modelActiveDetail.getActivity_id()));
                            }
                        } else if (subject_enroll == 4) {
                            ChatNewActivity.startGroupChatActivity(this, modelActiveDetail.getGroup_id(), modelActiveDetail.getTitle());
                        }
                    } else if (show_way == 7) {

                    } else {
                        int activity_status = Integer.parseInt(modelActiveDetail.getActivity_status());
                        int live_status = 0;
                        if (!TextUtils.isEmpty(modelActiveDetail.getActivity_live_status())) {
                            live_status = Integer.parseInt(modelActiveDetail.getActivity_live_status());
                        }
                        if (activity_status == 1) {// 未付款
                            ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
                            payActivityMoney(Integer.parseInt(modelActiveDetail.getActivity_id()), CHANNEL_WX);
                        } else if (activity_status == 3) {// 已付款
                            if (!TextUtils.isEmpty(modelActiveDetail.getLive_uid()) && modelActiveDetail.getLive_uid().equals(String.valueOf(AppConstant.UID))) {
                                // 自己的直播间,显示发起直播
                                MySelfUtil.showLivePopu(activity, modelActiveDetail.getGroup_id(), root_layout);
                            } else {
                                if (live_status == 10) {
                                    startEnterLiveRoom(this, modelActiveDetail);
                                } else {
                                    ChatNewActivity.startGroupChatActivity(this, modelActiveDetail.getGroup_id(), modelActiveDetail.getTitle());
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.group_chat:
                if (modelActiveDetail != null) {
                    ChatNewActivity.startGroupChatActivity(this, modelActiveDetail.getGroup_id(), modelActiveDetail.getTitle());
                }
                break;
            case R.id.text_reload:
                // A reload always restarts at page 1 and shows the progress dialog, which the
                // detail handler dismisses.
                page = 1;
                ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Packs the live room info into the Bundle keys used here; the room id must be an integer
     * string and the room type must be non-null.
     */
    private void startEnterLiveRoom(Context context, ModelActiveDetail modelActiveDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("groupid", modelActiveDetail.getGroup_id());
        bundle.putInt("roomnum", Integer.parseInt(modelActiveDetail.getModelLiveInfo().getRoomId()));
        bundle.putString("selfIdentifier", modelActiveDetail.getModelLiveInfo().getLive_uid());
        // Room type "0" sets video_live to false; every other value sets it to true.
        if (modelActiveDetail.getModelLiveInfo().getRoom_type().equals("0")) {
            bundle.putBoolean("video_live", false);
        } else{
            bundle.putBoolean("video_live", true);
        }
        bundle.putString("room_type", modelActiveDetail.getModelLiveInfo().getRoom_type());
        bundle.putString("studio_id", modelActiveDetail.getModelLiveInfo().getStudio_id());
        // The context is cast to Activity; every caller here passes this screen.
        DHRosterUIUtils.startActivity((Activity) context, EnterLiveRoomActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so the detail, button state and
        // first comment page are fetched again every time.
        page = 1;
        initData();
    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.dhroster_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // adapter is set in initView during onCreate, so the check only skips a refresh that
        // arrives before that.
        if (adapter != null) {
            page = 1;
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // page advances before the request; if the fetch fails the handler moves it back, so a
            // failure on page 2 returns to 1 and the next pull asks for 2 again.
            page++;
            getActiveCommentList();
        }
    }

    /**
     * Runs on the main thread and applies results from the worker threads; only ACTIVITY_DETAIL
     * and ACTIVITY_COMMENT have branches here.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ACTIVITY_DETAIL) {
                ProgressUtil.dismissProgressDialog();
                if (msg.obj == null) {
                    // On failure the bottom bar and loading view are hidden and errorView becomes
                    // the empty view, and the refresh animation is stopped.
                    bottom_layout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    pull_refresh_list.setEmptyView(errorView);
                    pull_refresh_list.onRefreshComplete();
                    ToastUtil.showCustomToast(ActivityDetailForActivity.this, "获取数据错误!!", 3, 1);
                } else {
                    errorView.setVisibility(View.GONE);
                    // With the empty view removed, the list shows the header even when there are
                    // no comments.
                    pull_refresh_list.setEmptyView(null);
                    loadingView.setVisibility(View.GONE);
                    bottom_layout.setVisibility(View.VISIBLE);
                    Object[] objects = (Object[]) msg.obj;
                    modelActiveDetail = (ModelActiveDetail) objects[0];
                    List<ModelActiveMember> members = modelActiveDetail.getMembers();
                    List<ModelActiveDetailComment> comments = modelActiveDetail.getComments();
                    setActivityDetailInfo(modelActiveDetail);
                    // The member list must not be null; an empty list hides both member sections.
                    if (members.size() == 0) {
                        member_layout.setVisibility(View.GONE);
                        member_rl.setVisibility(View.GONE);
                    } else {
                        member_layout.setVisibility(View.VISIBLE);
                        member_rl.setVisibility(View.VISIBLE);
                        String title = member_title.getText().toString();
                        memb_layout.setData(activity_id, title, members);
                    }
                    // Comments turn on pull-from-end only, so pull-up loads further pages; no
                    // comments leave pull gestures off.
                    if (comments.size() == 0) {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Page 1 replaces the adapter rows, while a later page appends the detail's
                    // comments to what is already shown.
                    if (page == 1) {
                        modelActiveDetailComments.clear();
                        // The old list is cleared first, then the field points to the detail's own
                        // comment list, so later appends also change that list.
                        modelActiveDetailComments = modelActiveDetail.getComments();
                        adapter.getList().clear();
                        adapter.getList().addAll(modelActiveDetailComments);
                    } else {
                        modelActiveDetailComments.addAll(modelActiveDetail.getComments());
                        adapter.getList().addAll(modelActiveDetail.getComments());
                    }
                    // The adapter is refreshed after either branch, then the pull animation is
                    // ended.
                    adapter.notifyDataSetChanged();
                    pull_refresh_list.onRefreshComplete();
                }
            } else if (msg.what == ACTIVITY_COMMENT) {
                ProgressUtil.dismissProgressDialog();
                if (msg.obj == null) {
                    // Page 1 is never stepped back, so page stays at least 1.
                    if (page > 1) {
                        page--;
                    }
                    pull_refresh_list.onRefreshComplete();
                    ToastUtil.showCustomToast(ActivityDetailForActivity.this, "获取数据错误!!", 3, 1);
                } else {
                    // Unchecked cast that relies on getActiveCommentList posting a comment List.
                    List<ModelActiveDetailComment> comments = (List<ModelActiveDetailComment>) msg.obj;
                    if (page == 1) {
                        modelActiveDetailComments.clear();
                        modelActiveDetailComments = comments;
                        adapter.getList().clear();
                        adapter.getList().addAll(comments);
                    } else {
                        // Later pages append to both the click-lookup list and the adapter list so
                        // their indexes stay aligned.
                        modelActiveDetailComments.addAll(comments);
                        adapter.getList().addAll(comments);
                    }
                    adapter.notifyDataSetChanged();
                    pull_refresh_list.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Reads the JSON code: "0" shows success and reloads the detail, "1111" shows the server's
     * msg, and any other code or a missing code shows nothing.
     */
    private void enrollActivity(int activity_id) {
        UserApi.enrollActivity(activity_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                ProgressUtil.dismissProgressDialog();
                // new String(bytes) decodes with the platform default charset.
                String content = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(content.toString());
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            ToastUtil.showCustomToast(ActivityDetailForActivity.this, "报名成功", 1, 1);
                            // Reloading keeps the current page rather than resetting it to 1.
                            initData();
                        } else if (code.equals("1111")) {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCustomToast(ActivityDetailForActivity.this, msg, 1, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showCustomToast(ActivityDetailForActivity.this, "报名失败", 2, 1);
            }
        });
    }

    /**
     * The two-argument form passes 0 as pay_success_go.
     */
    private void payActivityMoney(int activity_id, String channel) {
        payActivityMoney(activity_id, channel, 0);
    }

    private void payActivityMoney(int activity_id, String channel, final int pay_success_go) {
        UserApi.payActivityMoney(activity_id, channel, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                ProgressUtil.dismissProgressDialog();
                String content = new String(bytes);
                String charge = null;
                try {
                    JSONObject jsonObject = new JSONObject(content.toString());
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        // Code "0" branches on live status: 10 enters the live room, 11 shows a
                        // message and reloads, 12 opens the playback url, and anything else
                        // reports success and reloads.
                        if (code.equals("0")) {
                            int live_status = 0;
                            if (!TextUtils.isEmpty(modelActiveDetail.getActivity_live_status())) {
                                live_status = Integer.parseInt(modelActiveDetail.getActivity_live_status());
                            }
                            if (live_status == 10) {
                                startEnterLiveRoom(ActivityDetailForActivity.this, modelActiveDetail);
                            } else if (live_status == 11) {
                                ToastUtil.showCustomToast(ActivityDetailForActivity.this, "黑马小秘书正在加速整理课程视频,马上放出不要错过哦~", 3, 1);
                                initData();
                            } else if (live_status == 12) {
                                RePlayActivity.startRePlayActivity(ActivityDetailForActivity.this, modelActiveDetail.getGroup_id(), modelActiveDetail.getPlayback_url());
                            } else {
                                ToastUtil.showCustomToast(ActivityDetailForActivity.this, "报名成功", 3, 1);
                                initData();
                            }
                        } else if (code.equals("1000")) {
                            if (jsonObject.has("content")) {
                                JSONObject jsonCharge = jsonObject.getJSONObject("content");
                                charge = jsonCharge.toString();
                                Bundle bundle = new Bundle();
                                // show_way 5 marks the payment as subject_crowd; other ways mark
                                // it activity_pay and add payment_success_go_str 1.
                                if (Integer.parseInt(modelActiveDetail.getShow_way()) == 5) {
                                    bundle.putString("pay_from", "subject_crowd");
                                } else {
                                    bundle.putString("pay_from", "activity_pay");
                                    bundle.putInt("payment_success_go_str", 1);
                                }
                                bundle.putString("charge", charge);
                                bundle.putSerializable("modelActiveDetail", modelActiveDetail);
                                DHRosterUIUtils.startActivity(ActivityDetailForActivity.this, DHRosterEntryActivity.class, bundle);
                            }
                        } else if (code.equals("1111")) {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCustomToast(ActivityDetailForActivity.this, msg, 1, 1);
                        } else {
                            // Any other code gets the generic failure toast; a response without a
                            // code key shows nothing.
                            ToastUtil.showCustomToast(ActivityDetailForActivity.this, "报名失败", 2, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // charge is non-null only when the code was "1000" and a content object was
                // present.
                LogFactory.createLog().v("===payActivityMoney==onSuccess==" + charge);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ProgressUtil.dismissProgressDialog();
                ToastUtil.showCustomToast(ActivityDetailForActivity.this, "报名失败", 2, 1);
            }
        });
    }

    /**
     * Caches the two child views of a replay row so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView replay_title;
        ImageView replay_img;
    }

    /**
     * Adapter over the outer replaylist; rows are created with the activity's inflater and keep
     * their ViewHolder in the view tag.
     */
    class ReplayListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ReplayListAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        public ArrayList<ModelReplay> getList() {
            return replaylist;
        }

        @Override
        public int getCount() {
            return replaylist.size();
        }

        @Override
        public Object getItem(int position) {
            return replaylist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids change whenever the list is replaced.
            return position;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a fresh row, which is inflated and given a holder;
            // otherwise the recycled row's holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.replay_list_item, null);
                holder = new ViewHolder();
                holder.replay_title = (TextView) convertView.findViewById(R.id.replay_title);
                holder.replay_img = (ImageView) convertView.findViewById(R.id.replay_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelReplay entity = replaylist.get(position);
            // A null entry leaves the recycled row showing its previous title and image.
            if(entity!=null){
                holder.replay_title.setText(entity.getLive_title());
                RosterApplication.getContext().displayImage(entity.getCover_img(), holder.replay_img);
            }
            return convertView;
        }
    }

}
