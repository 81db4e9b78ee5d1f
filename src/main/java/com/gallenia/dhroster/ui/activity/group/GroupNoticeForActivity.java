/*
 * Shows a group's notices in a paged pull-to-refresh list. onCreate reads the group id, wires the
 * injected views to an adapter, and starts the first fetch. Pull-down, pull-up and the reload
 * click change page and fetch again. Each fetch runs on a new thread and posts its list to
 * UIHandler, or posts no list on failure. On the main thread the handler shows the error view, or
 * replaces (page 1) or extends both the adapter's list and groupNoticeBeanList, then ends the
 * refresh. Item clicks open the tapped notice's link.
 */
package com.gallenia.dhroster.ui.activity.group;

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
import com.gallenia.dhroster.bean.group.GroupNoticeBean;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.group.GroupNoticeForAdapter;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GroupNoticeForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * Given to the adapter at construction. Later changes to the adapter's contents go through
	 * adapter.getList().
	 */
	private ListData<BaseItem>                  items;
	private ListView listView;
	private GroupNoticeForAdapter            adapter;
	/**	 获取详细列表**/
	private List<GroupNoticeBean> groupNoticeBeanList;
	/** 列表 **/
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	/**
	 * Built in onCreate on the main thread, so the no-argument Handler binds to the main looper
	 * and handleMessage may touch views.
	 */
	private UIHandler uiHandler;
	
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	/**
	 * Per instance; each onCreate sets it from the intent's "group_id" extra.
	 */
	private String group_id = "";
	/**
	 * Success and failure messages share this code; the handler tells them apart only by whether
	 * obj is null.
	 */
	private static final int GROUPNOTICELIST = 1000;
	/**
	 * A 1-based page number, sent to the API as a string and read by the handler to choose between
	 * replacing and appending. For example, two pull-ups from a fresh load leave it at 3.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
        groupNoticeBeanList = new ArrayList<GroupNoticeBean>();
        // getStringExtra returns null when the extra is absent, and that null replaces the empty
        // default.
        group_id = getIntent().getStringExtra("group_id");
        items = new ListData<BaseItem>();
        // initView must come first, because it creates listView and adapter, which initListener
        // and the handler dereference.
        initView();
        initData(1);
        initListener();
	}
	private void initView(){
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText("群公告");
		// The loading view stays as the empty view until the first result, when the handler swaps
		// in errorView or emptyView.
		pull_refresh_list.setEmptyView(loadingView);
		// BOTH enables pull-down and pull-up, so both refresh callbacks below can fire.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_left12));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.4F));
		adapter = new GroupNoticeForAdapter(this, items);
		listView.setAdapter(adapter);
	}
	private void initListener(){
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
                // position is offset by one for the pull-to-refresh header
                GroupNoticeBean groupNoticeBean = groupNoticeBeanList.get(position - 1);
                String noticeLink = groupNoticeBean.getNotice_link();
                // A notice with an empty link ignores the click.
                if(!StringUtils.isEmpty(noticeLink)){
                    // Links with the "roster" prefix go to the in-app scheme handler; any other
                    // link opens in GeneralWebViewActivity.
                    if(noticeLink.startsWith("roster")){
                        CommonUtils.handleScheme(GroupNoticeForActivity.this, noticeLink);
                    }else{
                        GeneralWebViewActivity.startActivity(GroupNoticeForActivity.this, "", noticeLink, false);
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
	/**
	 * Fetches on a worker thread and posts the result to uiHandler. On ApiException a message
	 * without a result is posted, so the handler shows the error view.
	 */
	private void initData(final int type){
		new Thread(new Runnable() {

            @Override
            public void run() {
                try { 
                    final RosterApplication app = ((RosterApplication) getApplication());
                    Message msg = new Message();
                    // page is read here on the worker thread when it runs, not when initData was
                    // called; page 2 is sent as "2".
                    msg.obj = app.getGroupApi().getGroupNoticeList(group_id,"" + page);
                    msg.what = GROUPNOTICELIST;
                    // If the API returns null, the handler treats it the same as a failure.
                    uiHandler.sendMessage(msg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    // sendEmptyMessage leaves obj null, which the handler takes as the error case.
                    uiHandler.sendEmptyMessage(GROUPNOTICELIST);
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
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Fetches only once initView has built the adapter, since the handler writes through it.
		if(adapter != null){
			// Resetting to 1 makes the handler replace the list instead of appending to it.
			page = 1;
			initData(2);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(adapter != null){
			// Going from 1 to 2, for example, makes the handler append the new page to what is
			// shown.
			page ++;
			initData(2);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reload restarts from page 1, the same as a pull-down.
		case R.id.text_reload:
			page = 1;
			initData(2);
			break;
		default:
			break;
		}
		
	}
	class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored apart from the superclass call.
            if (msg.what == GROUPNOTICELIST) {
                
                  List<GroupNoticeBean> groupNoticeBeans = (List<GroupNoticeBean>) msg.obj;
                  if (groupNoticeBeans == null) {
                             ToastUtil.showCustomToast(GroupNoticeForActivity.this,
                                        "获取数据错误!!", 3, 1);
                             loadingView.setVisibility(View.GONE);
                             pull_refresh_list.setEmptyView(errorView);
                             pull_refresh_list.onRefreshComplete();
                  }else{
                      // An empty page still falls through to the branch below, so on page 1 both
                      // lists end up cleared.
                      if (groupNoticeBeans.size() == 0 ) {
                          loadingView.setVisibility(View.GONE);
                          pull_refresh_list.setEmptyView(emptyView);
                          ToastUtil.showCustomToast(GroupNoticeForActivity.this, "没有更多数据了",
                                  1, 1);
                      }
                      // For page 1, groupNoticeBeanList is rebound to the received list object,
                      // while the adapter's list is cleared and refilled with the same elements. A
                      // refresh returning 10 notices leaves both holding those 10; a following
                      // page of 10 appends to both, giving 20, so click positions stay aligned.
                      if (page == 1){
                          groupNoticeBeanList.clear();
                          
                          groupNoticeBeanList = groupNoticeBeans;
                          adapter.getList().clear();
                          adapter.getList().addAll(groupNoticeBeans);
                      }else{
                          groupNoticeBeanList.addAll(groupNoticeBeans);
                          adapter.getList().addAll(groupNoticeBeans);
                      }
                      adapter.notifyDataSetChanged();
                      // Runs for both the empty and the non-empty case, ending the pull indicator
                      // started by either gesture.
                      pull_refresh_list.onRefreshComplete();
                  }
                  
            }
        }
    }
}
