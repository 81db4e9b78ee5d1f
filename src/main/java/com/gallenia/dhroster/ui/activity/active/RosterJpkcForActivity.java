/*
 * Shows a paged list fetched from "activity/list-excellent" and opens a detail screen for the
 * tapped item. refreshActivityList requests one page on a new thread and posts the result to
 * UIHandler. UIHandler runs on the thread that built it and replaces the rows for page 1 or
 * appends them for later pages. The shared page field is reset to 1 by pull-down and the reload
 * button, raised by pull-up, and lowered again when a later page fails. activityList and the
 * adapter's list are changed together because item clicks read from activityList.
 */
package com.gallenia.dhroster.ui.activity.active;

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
import com.gallenia.dhroster.bean.active.ModelForActivityInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForActivityAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RosterJpkcForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    private PullToRefreshListView pull_refresh_list;
    private ListView listView;
    private List<ModelForActivityInfo> activityList;

    private LoadingView loadingView;// 自定义的加载数据的动画效果的View
    private AdapterForActivityAdapter adapter;

    /**
     * Number of the page last requested, starting at 1; the handler reads it to choose between
     * replacing and appending rows.
     */
    private int page = 1;
    /**
     * Backing data given to the adapter in initView.
     */
    private ListData<BaseItem> items;
    /**
     * Message what value that marks a page result posted by refreshActivityList.
     */
    private static final int ACTIVITYLIST = 1000;
    private UIHandler uiHandler;
    private RelativeLayout rl_title;
    private TextView tv_title_center;
    private View errorView;
    private TextView text_reload;

    class UIHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ACTIVITYLIST) {
                ProgressUtil.dismissProgressDialog();

                if (msg.obj != null) {
                    // Each page result is an Object[] whose first element is the list; the
                    // ApiException path posts new Object[1], so element 0 is null and the branch
                    // below runs.
                    List<ModelForActivityInfo> activeLists = (List<ModelForActivityInfo>) ((Object[]) msg.obj)[0];
                    if (activeLists == null) {
                        // A page that did not load is asked for again by the next pull-up.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                    } else {
                        // An empty page removes the loading view and clears the empty view, so
                        // nothing covers the list.
                        if (activeLists.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setEmptyView(null);
                        }
                        // Page 1 replaces all rows and later pages append. For example, page 2
                        // with 10 items adds those 10 to both activityList and the adapter's list,
                        // which keeps their lengths equal.
                        if (page == 1) {
                            activityList.clear();
                            // activityList is now the returned list itself, so later pages append
                            // to that list.
                            activityList = activeLists;
                            adapter.getList().clear();
                            adapter.getList().addAll(activityList);
                        } else {
                            activityList.addAll(activeLists);
                            adapter.getList().addAll(activeLists);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull indicator for either direction.
                        pull_refresh_list.onRefreshComplete();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dhroster_active;
    }

    @Override
    public void initView() {
        // new Handler() binds to the Looper of the thread running initView, so handleMessage runs
        // there and may touch the views.
        uiHandler = new UIHandler();
        activityList = new ArrayList<ModelForActivityInfo>();
        items = new ListData<BaseItem>();
        initErrorView();

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText(getResources().getString(R.string.startup_activity));
        rl_title.setVisibility(View.GONE);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        loadingView = new LoadingView(getActivity());
        // The loading view serves as the empty view until the first page arrives.
        pull_refresh_list.setEmptyView(loadingView);
        // Both directions are enabled: pull-down reloads page 1 and pull-up fetches the next page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        // Doubling the platform friction makes flings stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 2); //设置滑动的速度
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0));
        adapter = new AdapterForActivityAdapter(this, items, getActivity());
        listView.setAdapter(adapter);
    }

    /** 网络异常时显示的错误页面 */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resets to 1 so a successful reload replaces the rows instead of appending to
                // them.
                page = 1;
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                refreshActivityList(page);

            }
        });
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first list position is taken by the pull-to-refresh header, so position 1
                // maps to activityList index 0.
                ModelForActivityInfo info = (ModelForActivityInfo) activityList.get(arg2 - 1);// 对应的item项包含headerView或FooterView占位了的
                Bundle bundle = new Bundle();

                String activity_id = info.getActivityId();
                bundle.putString("activity_id", activity_id);

                // Type "4" opens the subject screen, and every other type opens the activity
                // detail screen.
                if (info.getActivityType().equals("4")) { // 专题
                    DHRosterUIUtils.startActivity(getActivity(), SubjectDetailActivity.class, bundle);
                } else {
                    DHRosterUIUtils.startActivity(getActivity(), ActivityDetailForActivity.class, bundle);
                }
            }
        });

    }

    /**
     * The request runs on a new thread and the result is posted to uiHandler. On ApiException
     * a result without a list is posted.
     */
    public void refreshActivityList(final int page) {
        // The request runs off the calling thread, and only the handler updates views with its
        // result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication) getActivity().getApplication();
                    Message msg = new Message();
                    // The page number is sent as text, so page 3 becomes "3".
                    msg.obj = app.getUsers().activityList(page + "", "activity/list-excellent");
                    msg.what = ACTIVITYLIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    uiHandler.obtainMessage(ACTIVITYLIST, new Object[1]).sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // adapter is set in initView, so pulls that arrive before initView are ignored.
        if (adapter != null) {
            page = 1;
            refreshActivityList(page);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Raised before the request is made; if that page comes back without a list, the
            // handler lowers it again.
            page++;
            refreshActivityList(page);
        }

    }

    @Override
    public void initData() {
        // The first load uses the field's starting value, page 1.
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
        switch (v.getId()) {

            default:
                break;
        }

    }
}
