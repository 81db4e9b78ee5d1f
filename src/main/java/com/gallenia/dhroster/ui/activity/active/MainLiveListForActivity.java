/*
 * Shows a paged list of live sessions from the server. A tap on a row, once login passes, enters
 * that session's studio. Pulling down fetches page one again, and pulling up asks for the page
 * after the current one. Each fetch runs on its own thread, which reads the shared page field and
 * hands its result to UIHandler on the main thread. For page one the handler replaces
 * mainLiveInfoList and the adapter's rows together; for later pages it appends to both, and it
 * undoes the page step when a fetch fails.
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
import com.gallenia.dhroster.bean.active.ModelMainLiveInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.adapter.active.MainLiveListForAdapter;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MainLiveListForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	/**
	 * Used for both outcomes. A failed fetch posts an empty message, so obj is null only on that
	 * path.
	 */
	private static final int LIVELIST = 1000;
	/**
	 * Next page to fetch, starting at one. It is changed on the main thread before each fetch and
	 * read later by the worker thread.
	 */
	private int page = 1;
	private UIHandler uiHandler;
	private ListView listView;
	private MainLiveListForAdapter adapter;
	/**
	 * Indexed by the click listener, so it must match the adapter's rows item for item.
	 */
	private List<ModelMainLiveInfo> mainLiveInfoList;
	private ListData<BaseItem> items;
	private String titleStr = "";
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreateNoTitle(savedInstanceState);
			uiHandler = new UIHandler();
			mainLiveInfoList = new ArrayList<ModelMainLiveInfo>();
			items = new ListData<BaseItem>();
			// The launching intent needs an extras bundle. Without titleStr the default title is
			// used.
			titleStr = getIntent().getExtras().getString("titleStr");
			initView();
			// The handler touches adapter and pull_refresh_list, so initView has to run before the
			// first fetch.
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
				tv_title_center.setText("更多直播");
			}
			// The loading view holds the empty-view slot until the handler replaces it with the
			// error view or the empty view.
			pull_refresh_list.setEmptyView(loadingView);
			pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
			pull_refresh_list.setOnRefreshListener(this);
			listView = pull_refresh_list.getRefreshableView();
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
			listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.0f));
			adapter = new MainLiveListForAdapter(this,items);
			listView.setAdapter(adapter);
		}
		
		/**
		 * 初始化listener
		 */
		private void initListener(){
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(MySelfUtil.appInsideLogin(MainLiveListForActivity.this)){
						// One is subtracted for the header row that comes before the data, so
						// position 1 opens item 0.
						ModelMainLiveInfo modelMainLiveInfo = mainLiveInfoList.get(position-1);
						//进入直播间
						LiveUtils.startEnterLiveRoom(MainLiveListForActivity.this, modelMainLiveInfo.getStudio_id());
					}
				}
			});
			
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainLiveListForActivity.this.finish();
				}
			});
			
		}
		
		/**
		 * The request reads page when the thread runs, not when this is called, so set page before
		 * calling. On ApiException a message with no result is posted.
		 */
		private void initData(final int type) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						RosterApplication app = (RosterApplication) getApplication();
						Message msg = new Message();
						// A null return from getMainLiveList ends up on the same handler path as
						// an ApiException.
						msg.obj = app.getUsers().getMainLiveList(page+"","homepage/lives");
						msg.what = LIVELIST;
						uiHandler.sendMessage(msg);
					} catch (ApiException e) {
						e.printStackTrace();
						uiHandler.sendEmptyMessage(LIVELIST);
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
				// Page one makes the handler clear the rows and refill them. Before initView has
				// run, adapter is null and the pull is ignored.
				page = 1;
				initData(2);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(adapter != null){
				// Advanced before the fetch; the handler steps it back on failure, so a failed
				// page 4 leaves page at 3.
				page = page + 1;
				initData(2);
			}
		}
		
		class UIHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == LIVELIST) {
					// No result: a later page is stepped back, the error view becomes the empty
					// view, and the refresh indicator stops.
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
					List<ModelMainLiveInfo> liveInfos = (List<ModelMainLiveInfo>)msg.obj;
					if (liveInfos == null) {
						ProgressUtil.dismissProgressDialog();
						ToastUtil.showCustomToast(MainLiveListForActivity.this, "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
						return;
					}
					
					// This does not return. On page one the clear below then leaves the list
					// empty; on later pages nothing is added.
					if (liveInfos.size() == 0) {
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(emptyView);
						ToastUtil.showCustomToast(MainLiveListForActivity.this,"没有更多数据了",1, 1);
					}
					
					if (page == 1) {
						mainLiveInfoList.clear();
						// The received list becomes the click list itself, and later pages append
						// to it.
						mainLiveInfoList = liveInfos;
						
						adapter.getList().clear();
						adapter.getList().addAll(liveInfos);
					} else {
						mainLiveInfoList.addAll(liveInfos);
						adapter.getList().addAll(liveInfos);
					}
					adapter.notifyDataSetChanged();
					pull_refresh_list.onRefreshComplete();
				}
				// Dismisses the progress dialog for any message code.
				ProgressUtil.dismissProgressDialog();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Reloads from page one, using the same request as the first load.
			case R.id.text_reload:
				page = 1;
				initData(1);
				break;
			default:
				break;
			}
			
		}
}
