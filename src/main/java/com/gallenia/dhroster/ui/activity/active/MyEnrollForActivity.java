/*
 * Shows the user's enrolled classes as a paged, pull-to-refresh list and opens a lesson detail
 * screen for a tapped row. onCreate builds the handler and lists before initView and initData use
 * them. Each load requests the current page on a worker thread, and UIHandler, on the main thread,
 * replaces the rows for page 1 or appends later pages to both classRoomList and the adapter. Only
 * the first load and a reload show a progress dialog, which UIHandler dismisses.
 */
package com.gallenia.dhroster.ui.activity.active;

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
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForClassAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * [我报名的活动]
 */
public class MyEnrollForActivity extends RosterAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;

    /**
     * Page number sent to the server; pull-down resets it to 1 and pull-up adds one, and a failed
     * load does not step it back.
     */
    private int page = 1;
    private static final int MYCLASSLIST = 1000;

    private ListView listView;
    private ListData<BaseItem> items;
    /**
     * Kept in the adapter's row order; a first-page load makes it the very list the request
     * returned.
     */
    private List<ModelClassRoom> classRoomList;
    private AdapterForClassAdapter adapter;

    /**
     * Built on the main thread in onCreate, so posted results are handled there.
     */
    private UIHandler uiHandler;

    @InjectView(R.id.img_back)
    ImageView img_back;
    @InjectView(R.id.tv_title_center)
    TextView tv_title_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        uiHandler = new UIHandler();
        classRoomList = new ArrayList<ModelClassRoom>();
        items = new ListData<BaseItem>();
        initView();
        initData(1);
        initListener();
    }

    private void initView() {
        img_back.setVisibility(View.VISIBLE);
        tv_title_center.setText("我的学习");
        // The loading view shows until UIHandler picks the error or empty view, and BOTH allows
        // pull-down and pull-up.
        pull_refresh_list.setEmptyView(loadingView);
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0));
        //设置适配器
        adapter = new AdapterForClassAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of classRoomList indexes, so row 1 is item 0.
                ModelClassRoom modelClassRoom = classRoomList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("room_id", modelClassRoom.getClassroom_id());
                DHRosterUIUtils.startActivity(MyEnrollForActivity.this, VisitorsLessonDetailActivity.class, bundle);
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
        // Type 1 (first load and reload) shows a progress dialog, while pulls pass 2 and rely on
        // the pull indicator.
        if (type == 1) {
            ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
        }
        // The request runs off the main thread, and only the handler touches views. An
        // ApiException is logged, and a message without a result is sent.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    RosterApplication app = (RosterApplication) getApplication();
                    Message msg = new Message();
                    // The page goes out as a decimal string, so page 3 becomes "3".
                    msg.obj = app.getUsers().myEnrollActiveList("" + page, "classinfo/mylist");
                    msg.what = MYCLASSLIST;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(MYCLASSLIST);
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
            // Page 1 makes UIHandler replace the shown rows instead of appending.
            page = 1;
            initData(2);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // The page stays advanced even if the request fails, so a failed page 3 leaves the
            // next pull-up asking for page 4.
            page = page + 1;
            initData(2);

        }
    }

    @Override
    public void onClick(View v) {
        int id= v.getId();
        switch (id){
            case R.id.text_reload:
                // Reload starts again from page 1 and, with type 1, shows the progress dialog.
                page=1;
                initData(1);
                break;
        }
    }
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MYCLASSLIST:
                    // A null result shows the error view and ends the refresh; break lets the
                    // dialog dismissal after the switch run, and the shown rows stay.
                    if(msg.obj==null){
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                        break;
                    }
                    List<ModelClassRoom> classRoomLists = (List<ModelClassRoom>) msg.obj;
                    if (classRoomLists == null) {
                        ToastUtil.showCustomToast(MyEnrollForActivity.this, "获取数据错误!!", 3, 1);
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                        return;
                    }
                    // An empty page shows the empty view and a notice, then falls through: on page
                    // 1 the rows are cleared, on later pages nothing is added.
                    if (classRoomLists.size() == 0) {
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setEmptyView(emptyView);
                        ToastUtil.showCustomToast(MyEnrollForActivity.this, "没有更多数据了", 1, 1);
                    }
                    // Both row lists get the same items in the same order, which keeps the
                    // position - 1 lookup on click pointing at the tapped class.
                    if (page == 1) {
                        classRoomList.clear();
                        classRoomList = classRoomLists;
                        adapter.getList().clear();
                        adapter.getList().addAll(classRoomList);
                    } else {
                        classRoomList.addAll(classRoomLists);
                        adapter.getList().addAll(classRoomLists);
                    }
                    adapter.notifyDataSetChanged();
                    pull_refresh_list.onRefreshComplete();
                    break;
            }
            // Closes the progress dialog shown by a type 1 load.
            ProgressUtil.dismissProgressDialog();
        }
    }

}
