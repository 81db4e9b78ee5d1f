/*
 * Loads the classroom screen's data in one request and spreads it over a pull-to-refresh list and
 * the list's header. initView builds the header, whose RecyclerView grid comes from
 * initHeaderView, and lays a loading view over the hidden list. getClassRoomInfo is run by
 * initData, by pull-down and by the error page's reload button. It fills the list adapter with
 * types and the grid adapter with hot pushes, and it shows or hides the classroom row. Every
 * outcome that reaches a callback hides the loading view, shows the list and ends the refresh, and
 * failures leave the error page as the list's empty view.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.NewRosterClassBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.adapter.active.RosterClassAdapter;
import com.gallenia.dhroster.ui.adapter.active.RosterClassHeaderAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.CustomHorizontalScrollView;
import com.gallenia.dhroster.widget.recyclerView.RosterClassDivider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RosterClassFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    LinearLayout ll_layout; //用来存放recyclerView的父布局
    private RecyclerView recycler_view; //课堂上面班级部分的布局

    private PullToRefreshListView pull_refresh_list;
    private RelativeLayout class_layout;
    /**
     * Backing list given to the list adapter in initView; each successful response replaces the
     * adapter's contents with the response's types.
     */
    private List<NewRosterClassBean.TypesBean> typesBeans;
    private ListView listView;
    private RosterClassAdapter adapter;

    private RosterClassHeaderAdapter recyclerAdapter;
    private List<NewRosterClassBean.HotPushBean> hotPushBeans;

    private View errorView;
    private TextView center_tv_title;
    private TextView text_reload;
    private LoadingView loadingView;
    /**
     * Holds the last parsed content; stays null until a response with code 0 carries content.
     */
    private NewRosterClassBean newRosterClassBean = null;
    private View margin_view;

    protected View headerView;
    private TextView tv_class_category_title;
    private CustomHorizontalScrollView column_layout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dhroster_class;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void initView() {
        // Must run first, because it also creates loadingView, which is added to class_layout
        // below.
        initErrorView();
        // Creates recycler_view here, before it is inserted into the header layout further down.
        initHeaderView();
        center_tv_title = (TextView) findViewById(R.id.center_tv_title);
        center_tv_title.setText("课堂");

        class_layout = (RelativeLayout) findViewById(R.id.class_layout);

        class_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // The list stays hidden behind the loading view until the first response or failure makes
        // it visible.
        pull_refresh_list.setVisibility(View.GONE);
        // Only pull-down is enabled, which matches the empty onPullUpToRefresh below.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
        listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0));

        typesBeans = new ArrayList<>();
        adapter = new RosterClassAdapter(getActivity(), typesBeans);
        listView.setAdapter(adapter);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dhroster_class_header, null);
        ll_layout = (LinearLayout) headerView.findViewById(R.id.ll_layout);
        column_layout = (CustomHorizontalScrollView) headerView.findViewById(R.id.column_layout);  //教室
        tv_class_category_title = (TextView) headerView.findViewById(R.id.tv_class_category_title);
        margin_view = headerView.findViewById(R.id.margin_view);

        // Index 0 puts the hot-push grid above the header's other children.
        ll_layout.addView(recycler_view, 0);

        // The whole header, with its grid and classroom row, scrolls with the list as its first
        // row.
        listView.addHeaderView(headerView);

    }


    /**
     * 网络异常时显示的错误页面
     */
    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This dialog is dismissed at the start of onSuccess and at the end of onFailure.
                ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
                getClassRoomInfo();

            }
        });
        loadingView = new LoadingView(getActivity());
    }

    /**
     * Both callbacks touch views and adapters built in initView, so this must not run before
     * initView.
     */
    private void getClassRoomInfo() {
        UserApi.getNewRosterClassDetail(new AsyncHttpResponseHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                ProgressUtil.dismissProgressDialog();

                // Decodes the body with the platform default charset.
                String result = new String(arg2);
                LogFactory.createLog("getNewRosterClassDetail").e("remote result:getNewRosterClassDetail" + result);
                Map<String, Object> map = JsonParse.getJsonParse().parseGetNewRosterClassDetails(result);
                List<NewRosterClassBean.TypesBean> tempTypesBeans = null;
                List<NewRosterClassBean.HotPushBean> tempHotPushBeans = null;

                try {
                    // If the map holds no Integer under "code", this cast throws and the catch
                    // below only prints the trace, so the loading view and refresh state stay as
                    // they are.
                    int code = (int) map.get("code");
                    String msg = (String) map.get("msg");

                    if (code == 0) {

                        newRosterClassBean = (NewRosterClassBean) map.get("content");
                        // Code 0 without content is handled like an error: the list becomes
                        // visible with the error page as its empty view.
                        if (newRosterClassBean == null) {

                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            pull_refresh_list.setEmptyView(errorView);
                            pull_refresh_list.onRefreshComplete();
                        } else {

                            tempTypesBeans = newRosterClassBean.getTypes();
                            // Old rows are cleared before the new list is handed to the adapter,
                            // and only then is the list told to redraw.
                            adapter.getList().clear();
                            adapter.setList(tempTypesBeans);
                            adapter.notifyDataSetChanged();

                            tempHotPushBeans = newRosterClassBean.getHot_push();
                            recyclerAdapter.getList().clear();
                            recyclerAdapter.setList(tempHotPushBeans);
                            recyclerAdapter.notifyDataSetChanged();

                            //教室
                            if (null != newRosterClassBean.getClassRoomsBean() && null != newRosterClassBean.getClassRoomsBean().getList() && newRosterClassBean.getClassRoomsBean().getList().size() > 0) {
                                // The classroom row, its title and the spacer are shown only when
                                // the response has a non-empty classroom list; an empty or missing
                                // list hides all three.
                                column_layout.setVisibility(View.VISIBLE);
                                tv_class_category_title.setVisibility(View.VISIBLE);
                                margin_view.setVisibility(View.VISIBLE);
                                // The title view is passed along too, and its text is set to the
                                // category right after.
                                column_layout.setClassRoomData(newRosterClassBean.getClassRoomsBean().getList(), tv_class_category_title);
                                tv_class_category_title.setText(newRosterClassBean.getClassRoomsBean().getCategory());
                            } else {
                                column_layout.setVisibility(View.GONE);
                                margin_view.setVisibility(View.GONE);
                                tv_class_category_title.setVisibility(View.GONE);
                            }

                            // These are the same closing steps every other outcome takes.
                            pull_refresh_list.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            pull_refresh_list.onRefreshComplete();
                        }

                    } else if (code == 2000) {

                        // Code 2000 is forwarded to the application handler with what and obj both
                        // 2000. Any code other than 0 shows the error view as the list's empty view.
                        Message message = new Message();
                        message.what = AppConstant.TOKEN_CODE_ERROR;
                        message.obj = code;
                        RosterApplication.getContext().handler.sendMessage(message);
                    }

                    // This also runs after the 2000 branch, so a token error both notifies the
                    // application handler and shows the error page.
                    if (code != 0) {
                        loadingView.setVisibility(View.GONE);
                        pull_refresh_list.setVisibility(View.VISIBLE);
                        pull_refresh_list.setEmptyView(errorView);
                        pull_refresh_list.onRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

                //网络错误
                loadingView.setVisibility(View.GONE);
                // A network failure ends in the same view state as a non-zero code, without the
                // token message.
                pull_refresh_list.setVisibility(View.VISIBLE);
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.onRefreshComplete();
                // Dismisses the dialog from a reload click as well, so it does not stay up after a
                // failed retry.
                ProgressUtil.dismissProgressDialog();

            }
        });

    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // First load of the screen; the loading view added in initView stays up until this request
        // answers.
        getClassRoomInfo();
    }

    /** 初始化HeaderView */
    private void initHeaderView() {
        recycler_view = new RecyclerView(getActivity());
        // Hot-push cards are laid out in two vertical columns in staggered order.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));//设置为网格状的布局 ， 每行俩个item
        // With nested scrolling off, the grid does not scroll on its own inside the list header
        // and moves with the list instead.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.addItemDecoration(new RosterClassDivider(getActivity(), 2, getActivity().getResources().getColor(R.color.list_divider)));
        // The grid adapter starts empty and is refilled by each successful response.
        hotPushBeans = new ArrayList<>();
        recyclerAdapter = new RosterClassHeaderAdapter(getActivity(), hotPushBeans);
        recycler_view.setAdapter(recyclerAdapter);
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down repeats the full request; the response handler clears both adapters before
        // filling them, so rows are not doubled.
        getClassRoomInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
