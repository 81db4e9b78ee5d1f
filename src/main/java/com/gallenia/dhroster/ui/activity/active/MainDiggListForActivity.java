/*
 * Shows a paged list of digg items loaded from the server. Pulling down reloads page one and
 * pulling up asks for the next page. Each request runs on a new worker thread that reads the
 * shared page field and posts its result to UIHandler. The handler is created in onCreate, so it
 * runs on the main thread. It replaces the rows for page one and appends them for later pages,
 * keeping mainDiggInfoList and the adapter's list in step, and it steps page back after a failure.
 * Tapping a row, once the login check passes, opens that row's scheme in the app or in a web view.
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
import com.gallenia.dhroster.bean.active.ModelMainDiggInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.adapter.active.AdapterForMainDiggAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MainDiggListForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	/**
	 * One code is used for both success and failure. The failure path posts an empty message, so
	 * the handler tells the two apart by whether obj is null.
	 */
	private static final int DIGGLIST = 1000;
	/**
	 * The one-based page to request. It is written on the main thread and read by the worker
	 * thread when that thread runs.
	 */
	private int page = 1;
	private UIHandler uiHandler;
	private ListView listView;
	private AdapterForMainDiggAdapter adapter;
	/**
	 * The rows that the click listener indexes into. It must hold the same items in the same order
	 * as the adapter's list.
	 */
	private List<ModelMainDiggInfo> mainDiggInfoList;
	private ListData<BaseItem> items;
	private String titleStr = "";
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreateNoTitle(savedInstanceState);
			uiHandler = new UIHandler();
			mainDiggInfoList = new ArrayList<ModelMainDiggInfo>();
			items = new ListData<BaseItem>();
			// The starting intent must carry an extras bundle. A missing or empty titleStr falls
			// back to the default title set in initView.
			titleStr = getIntent().getExtras().getString("titleStr");
			initView();
			// initView runs first because the response reaches the handler, and the handler uses
			// adapter and pull_refresh_list.
			initData(1);
			initListener();
		}
		
		/**
		 * 初始化界面
		 */
		private void initView(){
			img_back.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(titleStr)){
				tv_title_center.setText(titleStr);
			}else{
				tv_title_center.setText("更多精英日读");
			}
			// The loading view is shown until the first response arrives; then the handler swaps
			// in the error view or the empty view.
			pull_refresh_list.setEmptyView(loadingView);
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
			pull_refresh_list.setOnRefreshListener(this);
			listView = pull_refresh_list.getRefreshableView();
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
			listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.0f));
			adapter = new AdapterForMainDiggAdapter(this,items);
			listView.setAdapter(adapter);
		}
		
		/**
		 * 初始化listener
		 */
		private void initListener(){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(MySelfUtil.appInsideLogin(MainDiggListForActivity.this)){
						// Position counts the header row that the pull-to-refresh list puts first,
						// so one is subtracted. For example, the first data row arrives as
						// position 1 and maps to index 0.
						ModelMainDiggInfo modelMainDiggInfo = mainDiggInfoList.get(position-1);
						Bundle bundle = new Bundle();
						String scheme = modelMainDiggInfo.getScheme();
						if(!TextUtils.isEmpty(scheme)){
							// Schemes that CommonUtils recognises are handled inside the app.
							// Anything else opens as an address in the web view with an empty
							// title. An empty scheme does nothing.
							if (CommonUtils.isScheme(scheme))
							{
								CommonUtils.handleScheme(MainDiggListForActivity.this, scheme);
							}
							else
							{
								GeneralWebViewActivity.startActivity(MainDiggListForActivity.this, "", scheme);
							}
						}	
					}
				}
			});
			
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainDiggListForActivity.this.finish();
				}
			});
			
		}
		
		/**
		 * The request reads page when the thread runs, not when this is called, so set page before
		 * calling. On ApiException a message with no result is posted to the handler.
		 */
		private void initData(final int type) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RosterApplication app = (RosterApplication) getApplication();
						Message msg = new Message();
						// If getMainDiggList returns null, the message carries no result and the
						// handler takes the same failure path as for an exception.
						msg.obj = app.getUsers().getMainDiggList(page+"","homepage/digg");
						msg.what = DIGGLIST;
						uiHandler.sendMessage(msg);
					} catch (ApiException e) {
						e.printStackTrace();
						uiHandler.sendEmptyMessage(DIGGLIST);
					}
				}
			});
			thread.start();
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
			if(adapter != null){
				// Going back to page one makes the handler replace the rows instead of appending
				// them. The adapter check skips any refresh that comes before initView.
				page = 1;
				initData(2);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(adapter != null){
				// Page is advanced before the request. If the request fails, the handler steps it
				// back: for example, a failed page 3 returns to 2, so the next pull up asks for 3
				// again.
				page = page + 1;
				initData(2);
			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			if(adapter != null){
				// Redraws the rows from the adapter's current list each time the screen comes
				// back.
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		class UIHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == DIGGLIST) {
					// On failure, page one stays as it is and later pages are stepped back by one.
					// The error view then replaces the loading view as the empty view.
					if (msg.obj == null) {
						if (page > 1) {
							page = page - 1;
						}
						ProgressUtil.dismissProgressDialog();
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
						return;
					}
					List<ModelMainDiggInfo> diggInfos = (List<ModelMainDiggInfo>)msg.obj;
					if (diggInfos == null) {
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(MainDiggListForActivity.this, "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
						return;
					}
					
					// There is no return here. For page one the rows are cleared next, so the
					// empty view shows; for later pages nothing is appended.
					if (diggInfos.size() == 0) {
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(emptyView);
						ToastUtil.showCustomToast(MainDiggListForActivity.this,"没有更多数据了",1, 1);
					}
					
					if (page == 1) {
						mainDiggInfoList.clear();
						// From here on mainDiggInfoList is the received list object itself, so
						// later pages append to that object.
						mainDiggInfoList = diggInfos;
						
						adapter.getList().clear();
						adapter.getList().addAll(diggInfos);
					} else {
						mainDiggInfoList.addAll(diggInfos);
						adapter.getList().addAll(diggInfos);
					}
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();
				}
				// Runs for every message, including those with a different code.
				ProgressUtil.dismissProgressDialog();
			}
		}

		@Override
		public void onClick(View v) {
			// text_reload starts again from page one with the first-load request.
			switch (v.getId()) {
			case R.id.text_reload:
				page = 1;
				initData(1);
				break;
			default:
				break;
			}
			
		}
}
