/*
 * Shows the signed-in user's purchased live sessions in a pull-to-refresh list that pages in
 * results from ChatApi.getPurChasedLiveList. initView builds the error, loading, list and empty
 * views, and initData then creates the adapter and requests page 1. Each response goes to
 * handlerView, or to setErrorView on failure, which decides what shows and advances the page
 * counter. Pulling down resets the page to 1 and pulling up requests the current page. The adapter
 * wraps modelMainLiveInfos, so the list is changed in place and the adapter is then notified.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.adapter.active.PurLiveAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

public class PurLiveFragment extends RosterFragment implements
        PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "PurClassFragment";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";
    /**
     * Set to the most recent instance in initIntentData, so other code can reach the fragment
     * without holding a reference.
     */
    public static PurLiveFragment purClassFragment;
    private final int INIT_TYPE = 0;
    private final int REFRESH_TYPE = 1;
    private Activity activity;

    private TextView text_reload;
    private View errorView;

    protected View emptyView;

    private PurLiveAdapter purLiveAdapter;
    private ArrayList<ModelMainLiveInfo> modelMainLiveInfos = new ArrayList<>();
    private PullToRefreshListView pull_refresh_list;
    private ListView listView;

    private LinearLayout chat_list_layout;
    /**
     * Next page to request; it starts at 1 and is advanced only after a non-empty page is
     * received.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.lession_chat_list_frg;
    }

    @Override
    public void initView() {
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        chat_list_layout = (LinearLayout) findViewById(R.id.chat_list_layout);
        // The error view must exist before initLoadView runs, because initLoadView hides it.
        initErrorView();
        initHeaderView();
        initLoadView();
        initListView();
        initEmptyView();
    }

    private void initLoadView() {
        // loadingView is inherited from RosterFragment; it needs activity to be set by
        // initIntentData first. The spinner is shown while the list itself stays hidden until the
        // first response arrives.
        this.loadingView = new LoadingView(this.activity);
        this.chat_list_layout.addView(this.loadingView);
        this.loadingView.setVisibility(View.VISIBLE);
        this.pull_refresh_list.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }

    private void initErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
        text_reload = (TextView) errorView.findViewById(R.id.text_reload);
        text_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying always starts again from the first page.
                page = 1;
                ProgressUtil
                        .showProgressDialog(getActivity(), getString(R.string.please_wait));
                getPurChasedLiveList();
            }
        });
        // A signed-out user sees a "please log in first" message, and the reload button is hidden
        // because retrying would not help.
        if(!PreferenceUtil.getIsLogin()){
            ((TextView) errorView.findViewById(R.id.txtErrorInfo)).setText("您还未登录，请先登录！");
            text_reload.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
    }

    private void initHeaderView() {
    }

    private void initListView() {
        // BOTH lets the user pull down to refresh and pull up to load more, and both go to the
        // listener methods below.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        this.listView = pull_refresh_list.getRefreshableView();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracts one, which assumes a single header row ahead of the data rows. Tapping
                // the first data row (position 1) opens modelMainLiveInfos.get(0).
                ModelMainLiveInfo mainLiveInfo = modelMainLiveInfos.get(position - 1);

                LiveUtils.startEnterLiveRoom(activity, mainLiveInfo.getStudio_id());
            }
        });
        this.listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.main_background)));
        this.listView.setDividerHeight(DHRosterUnit.dip2px(this.activity, 8.0F));
    }

    @Override
    public void initIntentData() {
        this.activity = getActivity();
        purClassFragment = this;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Resets paging and replaces the list and adapter, so this must run after initView has
        // created listView.
        page = 1;
        modelMainLiveInfos = new ArrayList<ModelMainLiveInfo>();
        purLiveAdapter = new PurLiveAdapter(activity, modelMainLiveInfos);
        listView.setAdapter(purLiveAdapter);
        getPurChasedLiveList();
    }

    /**
     * A null tempList means the request failed and an empty list means no more rows. The empty
     * view or error view replaces the list only on page 1; on later pages the rows already loaded
     * stay put and only the refresh indicator stops.
     */
    private void handlerView(ArrayList<ModelMainLiveInfo> tempList) {

        if (tempList == null) { // 失败
            if (page == 1) {
                pull_refresh_list.setEmptyView(errorView);
                pull_refresh_list.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.GONE);
            pull_refresh_list.onRefreshComplete();
        } else {
            if (tempList.size() == 0) { // 空
                if (page == 1) {
                    pull_refresh_list.setEmptyView(emptyView);
                    pull_refresh_list.setVisibility(View.VISIBLE);
                }
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.onRefreshComplete();
            } else { // 有数据
                // Page 1 replaces what is shown, for example after a pull-down, while later pages
                // append to it.
                if (page == 1) { // 加载
                    modelMainLiveInfos.clear();
                    modelMainLiveInfos.addAll(tempList);
                    purLiveAdapter.notifyDataSetChanged();
                } else {
                    modelMainLiveInfos.addAll(tempList);
                    purLiveAdapter.notifyDataSetChanged();
                }
                // Only a non-empty page moves the counter on. For example, after the first load
                // page is 2, so a pull-up asks for page 2; an empty reply leaves page at 2, so the
                // next pull-up asks for page 2 again.
                page++;
                pull_refresh_list.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                pull_refresh_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A null adapter means initData has not run yet, so a pull at that point starts no
        // request.
        if (purLiveAdapter != null) {
            page = 1;
            getPurChasedLiveList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (purLiveAdapter != null) {
            getPurChasedLiveList();
        }
    }

    private void getPurChasedLiveList() {
        // Uses the current value of page, so callers set page first.
        ChatApi.getPurChasedLiveList(page, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String result = new String(responseBody);
                LogFactory.createLog(TAG).d("remote result:getPurChasedClassList" + result);
                // The parser returns a map with "code", "msg" and, on success, "list". If the map
                // or one of those entries is missing, the exception is caught below and no view
                // state changes.
                Map<String, Object> map = JsonParse.getJsonParse(
                        ).parsePurchasedLiveList(result);
                try {
                    int code = (Integer) map.get("code");
                    String msg = (String) map.get("msg");
                    if (code == 0) {
                        @SuppressWarnings("all")
                        ArrayList<ModelMainLiveInfo> tempList = (ArrayList<ModelMainLiveInfo>) map.get("list");
                        handlerView(tempList);
                    } else {
                        // Code 2000 is passed to the application handler as
                        // AppConstant.TOKEN_CODE_ERROR; any other nonzero code is only logged.
                        // Both cases then show the error view.
                        if (code == 2000) {
                            Message message = new Message();
                            message.what = AppConstant.TOKEN_CODE_ERROR;
                            message.obj = code;
                            RosterApplication.getContext().handler.sendMessage(message);
                        } else {
                            LogFactory.createLog(TAG).e(msg);
                        }
                        setErrorView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable throwable) {
                throwable.printStackTrace();
                setErrorView();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setErrorView() {
        loadingView.setVisibility(View.GONE);
        pull_refresh_list.setEmptyView(errorView);
        pull_refresh_list.setVisibility(View.VISIBLE);
        pull_refresh_list.onRefreshComplete();
    }
}
