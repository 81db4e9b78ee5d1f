/*
 * Shows the live sessions of one classroom from the past week in a pull-to-refresh list, one page
 * at a time. Each load runs the group API call on a new background thread. The result list, or
 * null when an ApiException is thrown, is posted to UIHandler, which updates the views. The shared
 * page counter tells UIHandler whether to replace the shown items or append to them. Tapping a row
 * enters that session's live room by its studio id.
 */
package com.gallenia.dhroster.ui.activity.live;

import android.graphics.drawable.ColorDrawable;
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
import com.gallenia.dhroster.bean.active.ModelTheLive;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.live.TheLiveForAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.SmallDialog;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 直播
 */
public class TheWeekLiveForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {

    /** 本周直播*/
    private static final int THELIVELIST = 1000;

    /** 班级id*/
    private String classroom_id = "";
    private ListView listView;
    private PullToRefreshListView pull_refresh_list;

    private ListData<BaseItem> items;
    private TheLiveForAdapter adapter;

    /**
     * Last page requested: reset to 1 by pull-down and by retry, raised by one on pull-up, and
     * read by UIHandler to choose between replace and append.
     */
    private int page = 1;

    protected View emptyView;
    /**
     * Rows are indexed from this list on click, so it must stay in step with the adapter's list.
     */
    private List<ModelTheLive> modelTheLives;

    private SmallDialog smallDialog;
    private RelativeLayout rl_title;
    private TextView tv_title_center;
    private TextView text_reload;
    private View errorView;
    private LoadingView loadingView;

    /**
     * Hanlder对象
     */
    private UIHandler uiHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dhroster_active;
    }

    @Override
    public void initView() {
        // A no-argument Handler binds to the looper of the thread running initView, so
        // handleMessage runs there rather than on the worker thread.
        uiHandler = new UIHandler();
        modelTheLives = new ArrayList<ModelTheLive>();
        items = new ListData<BaseItem>();
        initErrorView();
        initEmptyView();

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText(getResources().getString(R.string.startup_activity));

        rl_title.setVisibility(View.GONE);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        loadingView = new LoadingView(getActivity());
        // The loading view is the empty view until the first response swaps in the error or empty
        // layout.
        pull_refresh_list.setEmptyView(loadingView);
        // BOTH turns on both gestures, which route to onPullDownToRefresh and onPullUpToRefresh.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        // Doubling the default friction makes a fling stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 2);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        // 0.4 dp is converted to pixels for the screen density.
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0.4f));
        adapter = new TheLiveForAdapter(this, items, getActivity());
        listView.setAdapter(adapter);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(
                R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over from page 1. UIHandler dismisses this progress dialog when
                // the result arrives.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                refreshLiveList(page);
            }
        });
    }
    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    @Override
    public void initIntentData() {
        // This is null when the launching intent has no such extra. It is passed to the API as it
        // is.
        classroom_id = getActivity().getIntent().getStringExtra("classroom_id");
    }

    @Override
    public void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one, so row 0 of listView is never a data row. For
                // example, position 1 maps to modelTheLives.get(0).
                ModelTheLive modelTheLive = modelTheLives.get(position-1);
                LiveUtils.startEnterLiveRoom(getActivity(),modelTheLive.getStudio_id());
            }
        });
    }
    // 刷新直播列表
    public void refreshLiveList(final int p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication application = (RosterApplication) getActivity().getApplication();
                    Message msg = new Message();
                    // Converts the millisecond timestamp to seconds. For example,
                    // 1,700,000,000,000 ms becomes 1,700,000,000, which still fits in an int.
                    int begin_time = (int) (Util.getTheBeforeWeek() / 1000);
                    // The page is sent as text. For example, p = 2 becomes "2".
                    msg.obj = application.getGroupApi().getClassRoomLiveList(classroom_id, begin_time, "" + p);
                    msg.what = THELIVELIST;
                    uiHandler.sendMessage(msg);

                } catch (ApiException e) {
                    e.printStackTrace();
                    // An empty message carries a null obj, which UIHandler shows as the error
                    // layout.
                    uiHandler.sendEmptyMessage(THELIVELIST);
                }
            }
        }).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter is set in initView, so a gesture before that requests nothing.
        if(adapter != null){
            page = 1;
            refreshLiveList(page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(adapter != null){
            // The counter rises before the request, so a pull-up from page 1 asks for page 2.
            page ++;
            refreshLiveList(page);
        }
    }

    @Override
    public void initData() {

        // The first load uses the field's initial value of 1.
        refreshLiveList(page);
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
        // No ids are matched, so clicks routed here do nothing.
        switch (v.getId()){

        }
    }


    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed on every result, whether the load succeeded or
            // failed.
            if (msg.what == THELIVELIST) {
                ProgressUtil.dismissProgressDialog();
                // A null result means the request failed and is handled by the error branch below.
                {
                    List<ModelTheLive> modelTheLiveList = (List<ModelTheLive>) msg.obj;
                    if(modelTheLiveList == null){
                        ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                    }else{
                        // An empty page still goes through the merge below. On page 1 it clears
                        // the list, and the empty layout then shows.
                        if(modelTheLiveList.size()==0){
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(emptyView);
                        }
                        // Page 1 replaces everything shown, and later pages append. This relies on
                        // page not having changed since the request was sent.
                        if(page == 1){
                            modelTheLives.clear();
                            // The field now refers to the returned list itself, so later pages are
                            // appended into that list.
                            modelTheLives = modelTheLiveList;
                            adapter.getList().clear();
                            adapter.getList().addAll(modelTheLives);
                        }else {
                            modelTheLives.addAll(modelTheLiveList);
                            adapter.getList().addAll(modelTheLiveList);
                        }

                        // Refreshes the rows and then ends the pull gesture's spinner.
                        adapter.notifyDataSetChanged();
                        pull_refresh_list.onRefreshComplete();
                    }


                }
            }
        }
    }


}
