/*
 * Loads a group's GroupAnswerBean entries page by page into a pull-to-refresh list and opens a
 * tapped entry in a web view. initView builds the adapter, the handler and the error and empty
 * views, initIntentData reads group_id, and initData requests the first page. Each request calls
 * getGroupAnswerList on a new thread and posts the result to UIHandler with what 1000. The handler
 * then replaces or appends rows, depending on the current page. Pulling down reloads page 1, and
 * pulling up asks for the next page.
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
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.group.GroupAnswerBean;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.group.GroupAnswerForAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GroupAnswerForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener{

	private RelativeLayout rl_title;
	private TextView tv_title_center;
	/**
	 * Held per instance. initIntentData sets it from this screen's own intent.
	 */
	private String group_id="";
	private PullToRefreshListView pull_refresh_list;
	private GroupAnswerForAdapter adapter;
	/** 上下文集合*/
	private ListData<BaseItem> items;
	private ListView listView;
	
	private View errorView;
	protected View emptyView;
	private TextView  text_reload;
	private LoadingView loadingView;
	private UIHandler uiHandler;
	/** 用于请求列表数据 读取数据用*/
	private int page = 1;

	/**
	 * Holds the same rows as the adapter, in the same order, so item clicks can look up the bean
	 * by position.
	 */
	private List<GroupAnswerBean> groupAnswerBeen;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}

	@Override
	public void initView() {
		// Created here, so the handler is bound to the looper of the thread that runs initView,
		// and handleMessage runs on that thread.
		uiHandler = new UIHandler();
		groupAnswerBeen = new ArrayList<GroupAnswerBean>();

		items = new ListData<BaseItem>();
		initErrorView();
		initEmptyView();
		rl_title=(RelativeLayout) findViewById(R.id.rl_title);
		tv_title_center=(TextView)findViewById(R.id.tv_title_center);
		tv_title_center.setText(getResources().getString(R.string.startup_activity));
		rl_title.setVisibility(View.GONE);		
		pull_refresh_list=(PullToRefreshListView) findViewById(R.id.pull_refresh_list);		
		loadingView = new LoadingView(getActivity());
		// The loading view fills the list until the first response arrives; UIHandler then swaps
		// in the error view or the empty view.
		pull_refresh_list.setEmptyView(loadingView);
		// BOTH turns on pull-down refresh and pull-up loading of further pages.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);		
		listView=pull_refresh_list.getRefreshableView();
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2f);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(),  0f));	
		adapter=new  GroupAnswerForAdapter(this,items,getActivity());
		listView.setAdapter(adapter);
	}

	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity())
				.inflate(R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry starts again from page 1 and shows a progress dialog, which UIHandler
				// dismisses when the response arrives.
				page = 1;
				ProgressUtil.showProgressDialog(getActivity(),
						getString(R.string.please_wait));
				refreshActivityList(page);
			}
		});
	}

	private void initEmptyView() {
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
	}

	@Override
	public void initIntentData() {
		group_id=getActivity().getIntent().getStringExtra("group_id");
	}

	@Override
	public void initListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position also counts the header row that PullToRefreshListView places above the
				// data, so position-1 indexes groupAnswerBeen; for example, the first answer row
				// arrives as 1.
				GroupAnswerBean groupAnswerBean = groupAnswerBeen.get(position-1);
				String question="/ask/asksubject?sid=";
				// The result is the API base, then "/ask/asksubject?sid=", then the URL-encoded
				// sid; it is passed to the web view as m_strUrl with an empty title and entrance
				// 1.
				String m_strUrl = GlobalConfiguration.getInstance().getApiBase()+question + URLEncoder.encode(groupAnswerBean.getSid());
				Bundle bundle=new Bundle();
				bundle.putString("title", "");
				bundle.putString("m_strUrl", m_strUrl);
				bundle.putInt("entrance", 1);
				DHRosterUIUtils.startActivity(getActivity(), GeneralWebViewActivity.class, bundle);
			}
		});
	}
	/**
	 * The page is copied into the thread as a final argument, so later changes to the field do not
	 * affect this request. On ApiException only the stack trace is printed, and no message is
	 * sent.
	 */
	public void refreshActivityList(final int page){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication)getActivity().getApplication();						
					Message msg = new Message();
					List<GroupAnswerBean> list = app.getGroupApi().getGroupAnswerList(group_id,""+page);
					msg.obj = list;
					msg.what = 1000;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(adapter != null){
			page = 1;
			refreshActivityList(page);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(adapter != null){
			// Page advances before the request, for example from 1 to 2, so the handler appends
			// the returned rows.
			page++;
			refreshActivityList(page);
		}
	}

	@Override
	public void initData() {
		// Relies on initView having created uiHandler and on initIntentData having set group_id
		// before this runs.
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

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1000 is the only code that refreshActivityList sends; the handler ignores any other
			// message.
			if(msg.what ==1000){
				ProgressUtil.dismissProgressDialog();
				{
					List<GroupAnswerBean> groupAnswerBeanList = (List<GroupAnswerBean>) msg.obj;
					// A null list replaces the loading view with the error view and its retry
					// link.
					if(groupAnswerBeanList == null ){
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();	
					}else{												
						// An empty page sets the empty view, which the list shows only while the
						// adapter has no rows.
						if(groupAnswerBeanList.size()==0){
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(emptyView);
						}
						// This reads the page field, not the request's argument. At 1 the current
						// rows are replaced; otherwise the new page is appended to both
						// groupAnswerBeen and the adapter's list, keeping them aligned for item
						// clicks.
						if(page ==1){
							groupAnswerBeen.clear();
							groupAnswerBeen = groupAnswerBeanList;
							adapter.getList().clear();
							adapter.getList().addAll(groupAnswerBeen);
						}else{
							groupAnswerBeen.addAll(groupAnswerBeanList);
							adapter.getList().addAll(groupAnswerBeanList);
						}
						adapter.notifyDataSetChanged();
						pull_refresh_list.onRefreshComplete();	
					}
				}
			}																		
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
}
