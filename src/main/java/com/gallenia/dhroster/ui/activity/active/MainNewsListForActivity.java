/*
 * Shows a paged, pull-to-refresh list of news items under a title taken from the launching intent.
 * onCreate builds the handler and lists before initView and initData, which both use them. Each
 * load fetches the current page on a worker thread and posts it to UIHandler, which replaces the
 * rows for page 1 or appends later pages. mainNewsInfoList is kept in step with the adapter's rows
 * so that a tapped row maps back to its item, which then opens by type.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.gallenia.dhroster.bean.active.ModelMainNewsInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.im.activtiy.note.ChatReceiveNoteActivity;
import com.gallenia.dhroster.im.activtiy.vote.VoteDetailsActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.adapter.active.MainNewsListForAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * [干货更多]
 */
public class MainNewsListForActivity extends RosterAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;

    /**
     * Page number sent to the server; it starts at 1, pull-down sets it back to 1, pull-up adds
     * one, and a failed load on page 2 or above takes that one back.
     */
    private int page = 1;
    /**
     * Message code shared by the worker thread and UIHandler for a finished list request.
     */
    private static final int NEWSLIST = 1000;

    private ListView listView;
    private ListData<BaseItem> items;
    /**
     * Items in the order the adapter shows them; after a first-page load it is the very list the
     * request returned.
     */
    private List<ModelMainNewsInfo> mainNewsInfoList;
    private MainNewsListForAdapter adapter;

    /**
     * Created in onCreate on the main thread, so the messages the worker posts are handled there.
     */
    private UIHandler uiHandler;

    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;

    /**
     * An empty or absent titleStr extra falls back to the default title in initView.
     */
    private String titleStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        uiHandler = new UIHandler();
        mainNewsInfoList = new ArrayList<ModelMainNewsInfo>();
        items = new ListData<BaseItem>();
        titleStr=getIntent().getExtras().getString("titleStr");
        initView();
        initData(1);
        initListener();
    }

    private void initView() {
        img_back.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(titleStr)) {
            tv_title_center.setText(titleStr);
        }else{
            tv_title_center.setText("更多干货");
        }
        // The loading view stands in for the list until the first result, when UIHandler swaps it
        // for the error or empty view.
        pull_refresh_list.setEmptyView(loadingView);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page), which reach this
        // activity through the listener set below.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0));
        //设置适配器
        adapter = new MainNewsListForAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing further unless appInsideLogin returns true.
                if (MySelfUtil.appInsideLogin(MainNewsListForActivity.this)) {
                    // Row positions run one ahead of mainNewsInfoList indexes, so row 1 maps to
                    // item 0.
                    ModelMainNewsInfo modelMainNewsInfo = mainNewsInfoList.get(position - 1);
                    String type = modelMainNewsInfo.getType();
                    // Type 1 opens the vote details for sid, and type 3 opens the note with sid as
                    // its id plus its group; any other type is ignored.
                    if (type.equals("1")) {
                        //投票
                        Bundle bundle = new Bundle();
                        bundle.putString("sid", modelMainNewsInfo.getSid());
                        DHRosterUIUtils.startActivity(MainNewsListForActivity.this, VoteDetailsActivity.class, bundle);
                    } else if (type.equals("3")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("note_id", modelMainNewsInfo.getSid());//sid
                        bundle.putString("group_id", modelMainNewsInfo.getGroup_id());//group_id
                        DHRosterUIUtils.startActivity(MainNewsListForActivity.this, ChatReceiveNoteActivity.class, bundle);
                    }

                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void initData(final int type) {

        // The request runs off the main thread, and only the handler touches views. An
        // ApiException is logged, and a message without a result is sent.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    RosterApplication app = (RosterApplication) getApplication();
                    Message msg = new Message();
                    // The page goes out as a decimal string, so page 2 becomes "2".
                    msg.obj = app.getUsers().getMainNewsList("" + page, "homepage/news");
                    msg.what = NEWSLIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(NEWSLIST);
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
        return R.layout.activity_dhroster_active;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // Page 1 makes UIHandler clear the shown rows and replace them with the result.
            page = 1;
            initData(2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // If this page comes back null, UIHandler steps page back, from 3 to 2 for example, so
            // the next pull-up asks for it again.
            page = page + 1;
            initData(2);

        }
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        switch (id){
            // The reload action restarts from page 1 the same way the first load does.
            case R.id.text_reload:
                page=1;
                initData(1);
                break;
        }
    }
    /**
     * Runs on the main thread and applies each list result to the views and to both row lists.
     */
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NEWSLIST:
                    // A null result steps back a page that did not load, swaps in the error view
                    // and ends the refresh. The shown list stays as it is.
                    if(msg.obj==null){
                        if (page > 1) {
                            page = page - 1;
                        }
                        ProgressUtil.dismissProgressDialog();
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }
                    List<ModelMainNewsInfo> newsInfos = (List<ModelMainNewsInfo>) msg.obj;
                    if (newsInfos == null) {
                        ProgressUtil.dismissProgressDialog();
                        ToastUtil.showCustomToast(MainNewsListForActivity.this, "获取数据错误!!", 3, 1);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }
                    // An empty page shows the empty view and a notice but still falls through: on
                    // page 1 the rows are cleared, on later pages nothing is added, and page is
                    // not stepped back, so the next pull-up asks for the page after it.
                    if (newsInfos.size() == 0) {
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(emptyView);
                        ToastUtil.showCustomToast(MainNewsListForActivity.this, "没有更多数据了", 1, 1);
                    }
                    // Both row lists get the same items in the same order, which keeps the
                    // position - 1 lookup on click pointing at the tapped item.
                    if (page == 1) {
                        mainNewsInfoList.clear();
                        mainNewsInfoList = newsInfos;
                        adapter.getList().clear();
                        adapter.getList().addAll(newsInfos);
                    } else {
                        mainNewsInfoList.addAll(newsInfos);
                        adapter.getList().addAll(newsInfos);
                    }
                   adapter.notifyDataSetChanged();
                    pull_refresh_list.onRefreshComplete();
                    break;
            }
            // Runs after every handled message except the early returns, which dismiss the dialog
            // themselves.
            ProgressUtil.dismissProgressDialog();
        }
    }
}
