/*
 * Searches users by keyword, lists the results with pull-up paging and opens a user's detail
 * screen on tap. Typing non-empty text or pressing the search button starts page 1, and a pull-up
 * starts the next page. Every request goes through initData, which captures the page and a fresh
 * sequence number, runs the search on a new thread and posts the result to UIHandler. UIHandler
 * drops any result whose sequence number is no longer the latest, then replaces the list for page
 * 1 or appends to it for later pages. A touch outside the top bar while a text field has focus
 * hides the soft keyboard.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelUserNear;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.adapter.reship.FindUserNearAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.widget.SearchEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReShipSearchForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView pull_refresh_list;
    @InjectView(R.id.empty_layout)
    LinearLayout empty_layout;
    /**
     * Looked up with findViewById in initView instead of being injected, so it is null until
     * initView runs.
     */
    SearchEditText searchEdt;
    private ListView listView;
    private FindUserNearAdapter adapter;
    private UIHandler uiHandler;
    private List<ModelUserNear> modelUserNearList;
    private ListData<BaseItem> items;
    private static final int SEARCHLIST = 1000;
    private TextView search;
    private LinearLayout topBarLayout;
    /**
     * 软件盘
     */
    private InputMethodManager inputManager;


    private int page = 1;
    /**
     * Numbers each search request; only the result of the latest one is merged.
     */
    private int requestSeq = 0;
    /**
     * Holds the last text typed in the search field, which paging and the search button reuse. It
     * starts empty, so a pull-up before any typing searches with an empty keyword.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        uiHandler = new UIHandler();
        modelUserNearList = new ArrayList<ModelUserNear>();
        items = new ListData<BaseItem>();
        initView();
        initListener();
    }
    private void initView() {
        searchEdt = (SearchEditText) findViewById(R.id.chat_title_search);
        search = (TextView) findViewById(R.id.search);
        topBarLayout = (LinearLayout) findViewById(R.id.topbar);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        empty_layout.setVisibility(View.VISIBLE);
        searchEdt.setFocusable(true);
        searchEdt.setFocusableInTouchMode(true);
        searchEdt.requestFocus();
        showSoftInput(searchEdt);
        search.setOnClickListener(this);
        left_iv.setOnClickListener(this);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // Clearing the field starts no request and leaves the current results on screen,
                // although keyword becomes empty.
                if (!TextUtils.isEmpty(keyword)) {
                    page = 1;
                    initData(keyword, 2);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the pull-from-end gesture is enabled, so paging goes through onPullUpToRefresh.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(this);
        listView = pull_refresh_list.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.c_divider_black)));
        listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.5f));
        adapter = new FindUserNearAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions run one above list indexes, so position 1 reads modelUserNearList
                // index 0.
                String uid = modelUserNearList.get(position - 1).getUser_id();
                if (!TextUtils.isEmpty(uid)) {
                    ChatUIUitl.startUserDetail(ReShipSearchForActivity.this, modelUserNearList.get(position - 1).getUser_id());
                }
            }
        });
    }

    private void initData(final String keyword, int type) {
        // Only type 1, used by the search button, shows the progress dialog. UIHandler dismisses
        // it when the latest result arrives.
        if (type == 1) {
            ProgressUtil.showProgressDialog(this, getString(R.string.please_wait));
        }
        // Page and sequence are read on the main thread before the worker starts, so later taps or
        // keystrokes cannot change what this request reports back. The pre-increment gives the
        // first request sequence 1.
        final int reqPage = page;
        final int reqSeq = ++requestSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RosterApplication app = (RosterApplication)getApplication();
                    Message msg = new Message();
                    // The page is sent as decimal text; for example, page 3 becomes "3".
                    msg.obj = app.getUsers().searchUserList(keyword, reqPage + "");
                    msg.what = SEARCHLIST;
                    msg.arg1 = reqPage;
                    msg.arg2 = reqSeq;
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // The failure message keeps the page and sequence with a null obj, so a stale
                    // failure is dropped in the same way as a stale success.
                    uiHandler.sendMessage(uiHandler.obtainMessage(SEARCHLIST, reqPage, reqSeq, null));
                }
            }
        }).start();
    }

    @Override
    public String getTitleCenter() {
        return "黑马会";

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reship_search;
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCHLIST) {
                // For example, typing "a" then "ab" issues sequences 1 and 2. Whatever order the
                // replies arrive in, the one tagged 1 fails this check because requestSeq is 2.
                if (msg.arg2 != requestSeq) {
                    // A newer request is running; it will update the list and end the loading.
                    return;
                }
                List<ModelUserNear> modelUserNears= (List<ModelUserNear>) msg.obj;
                if (modelUserNears == null) {
                    //　加载错误
                    ProgressUtil.dismissProgressDialog();
                    pull_refresh_list.onRefreshComplete();
                    Toast.makeText(ReShipSearchForActivity.this, "获取数据错误!!", Toast.LENGTH_LONG).show();
                    return;
                }
                // An empty result still runs the code below, so on page 1 it clears the list.
                if (modelUserNears.size() == 0) {
                    ToastUtil.showCustomToast(ReShipSearchForActivity.this, "没有搜索到相关结果,请重试", 1, 1);
                }
                // The placeholder stays visible until the first result arrives that passes both
                // checks above.
                empty_layout.setVisibility(View.GONE);
                if (msg.arg1 == 1) {
                    modelUserNearList.clear();
                    adapter.getList().clear();
                    // The field now refers to the returned list, and results for later pages are
                    // appended into that same object.
                    modelUserNearList = modelUserNears;
                    adapter.getList().addAll(modelUserNearList);
                } else {
                    modelUserNearList.addAll(modelUserNears);
                    adapter.getList().addAll(modelUserNears);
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
            // Page 1 makes UIHandler replace the list instead of appending to it.
            page = 1;
            initData(keyword, 2);
        }
    }
    /**
     * 上拉加载更多
     * */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            // The page is raised before the request so that the result is appended. Passing type 2
            // keeps the progress dialog hidden.
            page ++;
            initData(keyword, 2);
        }
    }
    /**
     *　左右点击事件
     * */
    @Override
    public void onClick(View v) {
        // Clicks from views other than the back arrow and the search button fall through without
        // effect.
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;

            case R.id.search:
                // A button search restarts at page 1 with the current keyword and shows the
                // progress dialog.
                page = 1;
                initData(keyword, 1);
                break;
        }
    }

    /**
     * 显示软键盘
     *
     */
    private void showSoftInput(EditText et) {
        et.requestFocus();
        et.setFocusable(true);
        inputManager.showSoftInput(et, 0);
    }

    /**
     * On a press, it may hide the keyboard and then dispatches the event normally. Other actions
     * are handed straight to the window and fall back to onTouchEvent when no view consumes them.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The keyboard is hidden through the search field's window token, whichever
                // EditText holds focus.
                inputManager.hideSoftInputFromWindow(searchEdt.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside the top
     * bar. For example, a bar at window position (0, 50) sized 1080 by 150 spans y 50 to 200, so a
     * touch at y 300 returns true and one at y 100 returns false. Because the comparisons are
     * strict, a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取顶部栏当前的location位置
            topBarLayout.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + topBarLayout.getHeight();
            int right = left + topBarLayout.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是顶部栏区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
