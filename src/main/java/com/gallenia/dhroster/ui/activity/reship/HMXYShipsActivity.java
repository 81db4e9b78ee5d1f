/*
 * Shows a pull-to-refresh list of ModelShip entries fetched from the application's user service
 * and opens a detail screen for a tapped entry. onCreate builds the views, starts the first fetch
 * and then wires the listeners. Each fetch runs on a new background thread and posts its result to
 * UIHandler, which is created on the main thread in onCreate and so updates the adapter there. The
 * page field is set by the refresh callbacks before a fetch, and UIHandler uses it to decide
 * whether the result replaces the list or is appended to it.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.reship.ModelShip;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.reship.HMXYShipsAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HMXYShipsActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;
    private ListView listView;
    private HMXYShipsAdapter adapter;
    private UIHandler uiHandler;
    private List<ModelShip> hmxyList;
    private ListData<BaseItem> items;
    /**
     * Message code shared by the fetch thread and UIHandler. A message with any other code skips
     * the list update but still dismisses the progress dialog.
     */
    private static final int HMXYLIST = 1000;


    /**
     * Page number of the fetch in flight. A value of 1 means the result replaces the list, and any
     * higher value means it is appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        uiHandler = new UIHandler();
        hmxyList = new ArrayList<ModelShip>();
        items = new ListData<BaseItem>();
        initView();
        initData(1);
        initListener();
    }
    private void initView() {
        img_back.setVisibility(View.VISIBLE);
        tv_title_center.setText("黑马学院");
        // The loading view serves as the empty view until the first successful result, when
        // UIHandler hides it and clears the empty view. On failure, the error view takes its
        // place.
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.c_divider_black)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0f));
        adapter = new HMXYShipsAdapter(this,items);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HMXYShipsActivity.this, HMHShipsSubActivity.class);
                // Item positions run one above list indexes, so position 1 reads hmxyList index 0.
                // hmxyList holds only the entries of the last page-1 result.
                ModelShip modelShip = hmxyList.get(position - 1);
                Bundle mBundle = new Bundle();
                // The receiving activity must read the entry back under this same key.
                mBundle.putSerializable("modeship", modelShip);
                intent.putExtras(mBundle);
                startActivity(intent);

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication)getApplication();
                    Message msg = new Message();
                    msg.obj = app.getUsers().getHMXYList();
                    msg.what = HMXYLIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // An empty message has a null obj, which UIHandler treats as a load error, so
                    // the refresh indicator is still stopped.
                    uiHandler.sendEmptyMessage(HMXYLIST);
                }
            }
        }).start();
    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.dhroster_data);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_dhroster_hmh;
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Runs on the main thread. A null result shows the error view, ends the refresh and returns
     * before the list or dialog is touched.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HMXYLIST) {
                List<ModelShip> modelShips= (List<ModelShip>) msg.obj;
                if (modelShips == null) {
                    //　加载错误
                    pull_refresh_list.setEmptyView(errorView);
                    pull_refresh_list.onRefreshComplete();
                    return;
                }
                if (page == 1) {
                    hmxyList.clear();
                    // After the old list is cleared, the field is pointed at the returned list
                    // itself, while the adapter's list receives its references through addAll.
                    hmxyList = modelShips;
                    adapter.getList().clear();
                    adapter.getList().addAll(hmxyList);
                    loadingView.setVisibility(View.GONE);
                    pull_refresh_list.setEmptyView(null);
                } else {
                    adapter.getList().addAll(modelShips);
                }
                adapter.notifyDataSetChanged();
                pull_refresh_list.onRefreshComplete();
            }
            ProgressUtil.dismissProgressDialog();
        }
    }
    /**
     * 下拉刷新
     * */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Resetting to page 1 makes UIHandler replace the list rather than append to it.
            page = 1;
            initData(2);
        }
    }
    /**
     * 上拉加载更多
     * */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // The page is raised before the fetch so that UIHandler appends the result. For
            // example, from page 1 the next result is added after the existing rows.
            page ++;
            initData(1);
        }
    }

}
