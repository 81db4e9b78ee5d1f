/*
 * Lists users in pages from one of three sources, picked by the userFrom intent extra: nearby
 * users, newest users, or members signed up for the activity named by activity_id. initData
 * fetches the current page on a new thread and posts the list to UIHandler, which runs on the main
 * thread; it replaces the data when page is 1 and appends otherwise. The pull listeners and reload
 * set the shared page field before each fetch. modelUserNearList or modelActiveMemberList is kept
 * in the same order as the adapter list, so a row position maps to a user for the detail screen.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.adapter.reship.FindUserNearAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindUserNearActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;

    @InjectView(R.id.img_back)
    ImageView img_back;

    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;

    @InjectView(R.id.index_layout)
    LinearLayout layoutIndex;

    @InjectView(R.id.show_tv)
    TextView show_tv;

    /**
     * Handed to the adapter when it is created; the handler changes the adapter's contents through
     * adapter.getList().
     */
    private ListData<BaseItem> items;

    private ListView listView;

    private FindUserNearAdapter adapter;

    private UIHandler uiHandler;

    /**
     * A 1-based page number, sent as a string with each request; 1 means replace and any higher
     * number means append.
     */
    private int page = 1;

    private List<ModelUserNear> modelUserNearList;// 已加载的列表数据

    /**
     * Only one of the two lists is filled, chosen by userFrom, and the click listener reads that
     * same one.
     */
    private List<ModelActiveMember> modelActiveMemberList;// 已加载的列表数据

    private String activity_id;

    /**
     * Message codes that tell the handler which element type msg.obj holds.
     */
    private static final int USERNEARLIST = 1000;

    private static final int ACTIVITY_MEMBER = 2000;

    public static final String USER_NEAR_FROM = "user_near";

    public static final String USER_NEW_FROM = "user_new";

    private String userFrom = null;

    public static final String USER_ACTIVE_DETAIL_FROM = "user_active_detail";

    /**
     * Created in onCreate on the main thread, so messages sent from the worker thread are handled
     * there and may touch the views.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == USERNEARLIST) {
                List<ModelUserNear> modelUserNears = (List<ModelUserNear>) msg.obj;
                // Both a null API result and the ApiException path, which sends no obj, land here.
                // The progress dialog is dismissed before the early return because the return
                // skips the final dismiss.
                if (modelUserNears == null) {
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showCustomToast(FindUserNearActivity.this, "获取数据错误!!", 3, 1);
                    pull_refresh_list.setEmptyView(errorView);
                    pull_refresh_list.onRefreshComplete();
                    return;
                }
                // For user lists on page 1, this empty view is replaced by null a few lines down,
                // so it stays only when a later page comes back empty; the member branch has no
                // such reset.
                if (modelUserNears.size() == 0) {
                    pull_refresh_list.setEmptyView(emptyView);
                }
                if (page == 1) {
                    modelUserNearList.clear();
                    adapter.getList().clear();
                    // The field now refers to the returned list itself, and the adapter receives
                    // the same elements in order, so the two stay in step for click lookups.
                    modelUserNearList = modelUserNears;
                    adapter.getList().addAll(modelUserNearList);
                    loadingView.setVisibility(View.GONE);
                    pull_refresh_list.setEmptyView(null);
                } else {
                    // Appending to both lists keeps index i of the field and index i of the
                    // adapter on the same user.
                    modelUserNearList.addAll(modelUserNears);
                    adapter.getList().addAll(modelUserNears);
                }
                adapter.notifyDataSetChanged();
                pull_refresh_list.onRefreshComplete();
            } else if (msg.what == ACTIVITY_MEMBER) {
                List<ModelActiveMember> members = (List<ModelActiveMember>) msg.obj;
                if (members == null) {
                    ProgressUtil.dismissProgressDialog();
                    ToastUtil.showCustomToast(FindUserNearActivity.this, "获取数据错误!!", 3, 1);
                    pull_refresh_list.setEmptyView(errorView);
                    pull_refresh_list.onRefreshComplete();
                    return;
                }
                if (members.size() == 0) {
                    pull_refresh_list.setEmptyView(emptyView);
                }
                if (page == 1) {
                    modelActiveMemberList.clear();
                    adapter.getList().clear();
                    modelActiveMemberList = members;
                    adapter.getList().addAll(modelActiveMemberList);
                } else {
                    modelActiveMemberList.addAll(members);
                    adapter.getList().addAll(members);
                }
                adapter.notifyDataSetChanged();
                pull_refresh_list.onRefreshComplete();
            }
            // Also reached for an unknown msg.what, such as the 0 sent when userFrom matches no
            // source.
            ProgressUtil.dismissProgressDialog();
        }
    }

    @Override
    public String getTitleCenter()
    {
        return "黑马会";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dhroster_hmh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreateNoTitle(savedInstanceState);
        uiHandler = new UIHandler();
        // userFrom must be present: initView and initData call equals on it and throw
        // NullPointerException if the extra is absent.
        userFrom = getIntent().getStringExtra("userFrom");
        // The lists and items must exist before initView builds the adapter and before the first
        // fetch can reach the handler.
        modelUserNearList = new ArrayList<ModelUserNear>();
        modelActiveMemberList = new ArrayList<ModelActiveMember>();
        items = new ListData<BaseItem>();
        initView();
        // page starts at 1, so the first result replaces the empty lists.
        initData(1);
        initListener();
    }

    private void initView()
    {
        show_tv.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);
        // The nearby source allows only pull-down refresh; the other two also page with pull-up.
        // An unmatched value keeps the layout's title and mode.
        if (userFrom.equals(USER_NEAR_FROM)) {
            tv_title_center.setText("附近黑马");
            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (userFrom.equals(USER_NEW_FROM)) {
            tv_title_center.setText("最新黑马");
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        } else if (userFrom.equals(USER_ACTIVE_DETAIL_FROM)) {
            // activity_id is read only for this source and stays null otherwise; initData passes
            // it to the member request.
            activity_id = getIntent().getStringExtra("activity_id");
            tv_title_center.setText("已报名列表");
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        }
        pull_refresh_list.setOnRefreshListener(this);
        // loadingView shows while the list is empty; the handler hides it or swaps in the error or
        // empty view.
        pull_refresh_list.setEmptyView(loadingView);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        // 0 dp converts to 0 px, so no divider line is drawn.
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.0f));
        adapter = new FindUserNearAdapter(FindUserNearActivity.this, items);
        listView.setAdapter(adapter);
    }

    private void initListener()
    {
        // 列表带下拉刷新头部，位置需减1
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 = 1 is the first item and reads index 0. The list read here matches the
                // source the handler fills, and rows with an empty user_id do nothing.
                if (userFrom.equals(USER_ACTIVE_DETAIL_FROM)) {
                    if (!TextUtils.isEmpty(modelActiveMemberList.get(arg2 - 1).getUser_id())) {
                        ChatUIUitl.startUserDetail(FindUserNearActivity.this, modelActiveMemberList.get(arg2 - 1)
                                .getUser_id());
                    }
                } else {
                    if (!TextUtils.isEmpty(modelUserNearList.get(arg2 - 1).getUser_id())) {
                        ChatUIUitl
                                .startUserDetail(FindUserNearActivity.this, modelUserNearList.get(arg2 - 1).getUser_id());
                    }
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FindUserNearActivity.this.finish();
            }
        });
    }

    /**
     * The type argument is not read; the request depends only on userFrom and page. page is read
     * when the worker runs, after the caller has updated it. On ApiException a message with a null
     * list is sent, so the handler shows the error view for that attempt.
     */
    private void initData(final int type)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = ((RosterApplication) getApplication());
                    Message msg = new Message();
                    // If userFrom matches none of the three, msg.what stays 0 and obj stays null,
                    // which the handler ignores apart from dismissing progress.
                    if (userFrom.equals(USER_NEAR_FROM)) {
                        msg.obj = app.getUsers().getUserNearList("lbs/findaroundbyuid", page + "");
                        msg.what = USERNEARLIST;
                    } else if (userFrom.equals(USER_NEW_FROM)) {
                        msg.obj = app.getUsers().getUserNearList("new/apiuser", page + "");
                        msg.what = USERNEARLIST;
                    } else if (userFrom.equals(USER_ACTIVE_DETAIL_FROM)) {
                        msg.obj = app.getUsers().getActiveMemberList(activity_id, page + "");
                        msg.what = ACTIVITY_MEMBER;
                    }
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    Message errMsg = new Message();
                    // errMsg.obj is null, so the handler takes its error branch for the matching
                    // list type.
                    errMsg.what = userFrom.equals(USER_ACTIVE_DETAIL_FROM) ? ACTIVITY_MEMBER : USERNEARLIST;
                    uiHandler.sendMessage(errMsg);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload restarts from the first page, so the result replaces whatever was shown.
            case R.id.text_reload:
                page = 1;
                initData(1);
                break;
            default :
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // adapter is set in initView. Pulling down restarts at page 1, so the result replaces the
        // list.
        if (adapter != null) {
            page = 1;
            initData(2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // page advances before the fetch, which reads it when the worker runs; for example,
            // from 1 this requests page 2 and the handler appends it.
            page = page + 1;
            initData(2);
        }
    }

}
