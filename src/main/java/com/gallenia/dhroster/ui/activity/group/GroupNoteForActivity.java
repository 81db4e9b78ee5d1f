/*
 * Shows a group's lecture notes as a paged, pull-to-refresh list and opens a note in
 * ChatReceiveNoteActivity when it is tapped. The group and classroom ids come from the host
 * activity's intent. refreshActivityList fetches one page on a worker thread and posts the result
 * to UIHandler. On the UI thread, UIHandler either replaces the list for page 1 or appends later
 * pages, and it swaps in a loading, empty or error view as needed. Pulling down resets page to 1;
 * pulling up increments it.
 */
package com.gallenia.dhroster.ui.activity.group;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.group.GroupNoteBean;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.ui.adapter.group.GroupNoteForAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 群授课笔记
 */
public class GroupNoteForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Message code for a fetched note page; UIHandler ignores every other code.
     */
    private static final int NOTELIST = 1000;
    private PullToRefreshListView pull_refresh_list;
    private View errorView;
    private TextView text_reload;
    private UIHandler uiHandler;
    private ListData<BaseItem> items;
    private GroupNoteForAdapter adapter;
    /**
     * Per instance, so each screen keeps the ids its own initIntentData read.
     */
    private String group_id = ""; //群组Id
    private String room_id = ""; //教室Id
    /**
     * Kept in the same order as the adapter's list, because item clicks index into this list
     * rather than into the adapter.
     */
    private List<GroupNoteBean> groupNoteBeen;
    private ListView listView;
    /**
     * Current page, starting at 1. UIHandler reads it when a result arrives to choose between
     * replacing and appending.
     */
    private int page = 1;
    private LoadingView loadingView;
    private RelativeLayout rl_title;
    private TextView tv_title_center;
    protected View emptyView;  //当数据为空时显示

    @Override
    public int getLayoutId() {
        return R.layout.activity_dhroster_active;
    }

    @Override
    public void initView() {
        // Created here on the UI thread, so results posted from the fetch thread are handled on
        // that thread.
        uiHandler = new UIHandler();
        groupNoteBeen = new ArrayList<>();
        items = new ListData<>();
        initErrorView();
        initEmptyView();
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText(getResources().getString(R.string.startup_activity));

        rl_title.setVisibility(View.GONE);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        loadingView = new LoadingView(getActivity());
        // The loading view serves as the empty view until the first result arrives; UIHandler
        // later replaces it with emptyView or errorView.
        pull_refresh_list.setEmptyView(loadingView);
        // BOTH enables the pull-down callback (page 1) and the pull-up callback (next page).
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        // Doubles the default scroll friction, so flings stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction()* 2);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        // A height of 0 dp, so the divider colour set above takes no space.
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0f));
        adapter = new GroupNoteForAdapter(this, items, getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * 内容显示错误时显示的layout
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload always restarts from page 1 and shows a progress dialog, which UIHandler
                // dismisses when the result arrives.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                refreshActivityList(page);
            }
        });
    }

    /**
     * 数据为空时显示的layout
     */
    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    @Override
    public void initIntentData() {
        // getString with a default returns "" when the key is missing.
        group_id = getActivity().getIntent().getExtras().getString("group_id", "");
        room_id = getActivity().getIntent().getExtras().getString("classroom_id","");
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Subtracts one from the list position, so position 1 maps to the first note. The
                // bean comes from groupNoteBeen, which must stay aligned with the adapter rows.
                GroupNoteBean groupNoteBean = groupNoteBeen.get(arg2 - 1);
                Bundle bundle = new Bundle();
                String noteId = groupNoteBean.getSid();
                bundle.putString("group_id", group_id);
                bundle.putString("note_id", noteId);
                DHRosterUIUtils.startActivity(getActivity(), ChatReceiveNoteActivity.class, bundle);

            }
        });
    }

    /**
     * 获取群学习工具授课笔记
     *
     * @param page 页码
     */
    public void refreshActivityList(final int page) {

        // The network call runs off the UI thread; only the handler touches views.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getActivity().getApplication();
                    Message msg = new Message();
                    // page is sent as a decimal string; for example, 3 becomes "3".
                    msg.obj = app.getGroupApi().getGroupNoteList(group_id,room_id,page + "");
                    msg.what = NOTELIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NOTELIST:
                    // Dismissed for every NOTELIST result, matching the dialog shown by the reload
                    // button.
                    ProgressUtil.dismissProgressDialog();
                    {
                        List<GroupNoteBean> groupNoteBeanList = (List<GroupNoteBean>) msg.obj;
                        // A null list is treated as a failed fetch: show a toast, hide the loader
                        // and show the error view with its reload button.
                        if (groupNoteBeanList == null) {
                            ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                            loadingView.setVisibility( View.GONE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();

                        } else {
                            // An empty page swaps in the empty view but still falls through to the
                            // replace or append step below.
                            if (groupNoteBeanList.size() == 0) {
                                loadingView.setVisibility(View.GONE);
                                pull_refresh_list.setEmptyView(emptyView);
                            }
                            // Uses the page field as it stands when the result is handled. For
                            // example, after two pulls up page is 3 and results are appended; a
                            // pull down sets page to 1, and the next result replaces both lists.
                            if (GroupNoteForActivity.this.page == 1) {
                                groupNoteBeen.clear();
                                // groupNoteBeen now refers to the returned list itself, and later
                                // pages are appended to that same object.
                                groupNoteBeen = groupNoteBeanList;
                                adapter.getList().clear();
                                adapter.getList().addAll(groupNoteBeen);
                            } else {
                                groupNoteBeen.addAll(groupNoteBeanList);
                                adapter.getList().addAll(groupNoteBeanList);
                            }
                            adapter.notifyDataSetChanged();
                            pull_refresh_list.onRefreshComplete();
                        }


                    }
                    break;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter null check keeps a refresh from starting before initView has created the
        // adapter.
        if (adapter != null) {
            page = 1;
            refreshActivityList(page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Incremented before the fetch, so the request asks for the next page.
            page++;
            refreshActivityList(page);
        }
    }

    @Override
    public void initData() {
        // The first load uses the current page, which is 1 unless changed earlier.
        refreshActivityList(page);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed here do nothing.
        switch (v.getId()) {
        }
    }
}
