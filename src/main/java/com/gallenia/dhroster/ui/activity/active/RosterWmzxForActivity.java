/*
 * Shows a pull-to-refresh list of past crowdfunded activities and opens a detail screen when a row
 * is tapped. initData, both pull gestures and the error view's reload text set the shared page
 * field and call refreshActivityList. That method fetches on a new thread and posts an Object[] to
 * UIHandler, with the list at index 0. The handler replaces rows on page 1 and appends otherwise,
 * keeping activityList and the adapter's list in step so click positions map to rows. initView
 * must run before initListener and any fetch, as it creates the views, handler and lists they use.
 */
package com.gallenia.dhroster.ui.activity.active;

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
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelForActivityInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForActivityAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期众筹
 */
public class RosterWmzxForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	
	private PullToRefreshListView pull_refresh_list;
	private ListView listView;
	private AdapterForActivityAdapter adapter;
	private TextView tv_title_center;
	private RelativeLayout rl_title;
	
	private static final int ACTIVITYLIST = 1000;
	
	private ListData<BaseItem> items;
	private TextView text_reload;
	private View errorView;
	private LoadingView loadingView;
	/**
	 * Rows in display order; the click listener indexes into it, so it must stay aligned with the
	 * adapter's list.
	 */
	private List<ModelForActivityInfo> activityList;
	
	/**
	 * Page of the latest request; UIHandler reads it when a result arrives, not the page that
	 * produced that result.
	 */
	private int page = 1;
	private UIHandler uiHandler;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}

	@Override
	public void initView() {
		uiHandler = new UIHandler();
		activityList = new ArrayList<ModelForActivityInfo>();
		items = new ListData<BaseItem>();
		initErrorView();
		
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText(getResources().getString( R.string.startup_activity));
		rl_title.setVisibility(View.GONE);
		
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		loadingView = new LoadingView(getActivity());
		// Shows while the list is empty; the handler replaces it with errorView on failure or
		// removes it on an empty result.
		pull_refresh_list.setEmptyView(loadingView);
		
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this); 
		
		listView = pull_refresh_list.getRefreshableView();
		// Doubling the scroll friction makes flings stop sooner; dip2px of 0 below yields a
		// 0-pixel divider.
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2.0F);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0.0F));
		adapter = new AdapterForActivityAdapter(this, items, getActivity());
		listView.setAdapter(adapter);
	}
	
	private void initErrorView() {
		errorView=LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload=(TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts from page 1 so the result replaces the list; UIHandler closes the
				// dialog shown here when the result arrives.
				page = 1;
				ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
				refreshActivityList(page);
			}
		});
	}
	
	@Override
	public void initIntentData() {

	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting 1 maps list positions onto activityList, e.g. position 1 selects the
				// first row. The id is passed under the key "activity_id".
				ModelForActivityInfo modelForActivityInfo = activityList.get(position-1);
				Bundle bundle = new Bundle();
				String active_id = modelForActivityInfo.getActivityId();
				bundle.putString("activity_id", active_id);
				// Type "4" opens SubjectDetailActivity; every other type opens
				// ActivityDetailForActivity.
				if( modelForActivityInfo.getActivityType().equals("4") ){
					DHRosterUIUtils.startActivity(getActivity(), SubjectDetailActivity.class, bundle);
				} else {
					DHRosterUIUtils.startActivity(getActivity(), ActivityDetailForActivity.class, bundle);
				}
			}
		});
	}
	
	/**
	 * Each call starts its own thread, so overlapping requests can finish in any order, and each
	 * result is handled against the current page value.
	 */
	public void refreshActivityList(final int page) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					RosterApplication application = (RosterApplication) getActivity().getApplication();
					Message msg = new Message();
					// The page is sent as a string, e.g. 3 becomes "3". On ApiException a result
					// holding a null list is sent.
					msg.obj = application.getUsers().activityList(""+page, "activity/list-crowdfunded");
					msg.what = ACTIVITYLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = new Object[] { null };
					msg.what = ACTIVITYLIST;
					uiHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 下拉刷新
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			page = 1;
			refreshActivityList(page);
		}
	}
	/**
	 * 上拉加载更多
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Moves to the next page before fetching, e.g. 1 becomes 2, so the handler appends.
			page += 1;
			refreshActivityList(page);
		}
	}

	@Override
	public void initData() {
		page = 1;
		refreshActivityList(page);
	}

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case ACTIVITYLIST:
				// Runs first, so the reload dialog closes for every ACTIVITYLIST message,
				// including a failed one.
				ProgressUtil.dismissProgressDialog();
				if (msg.obj != null) {
					Object[] objects = (Object[])msg.obj;
					List<ModelForActivityInfo> activeLists = (List<ModelForActivityInfo>)objects[0];
					// A null list, including the one sent after an ApiException, shows a toast and
					// makes errorView the empty view so the user can reload.
					if (activeLists == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
					} else {
						// An empty result hides the loading view and clears the empty view,
						// leaving a blank list.
						if (activeLists.size() == 0) {
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(null);
						}
						// Page 1 clears the old list, swaps in the new one and refills the
						// adapter. Later pages append to both, e.g. 10 rows plus 10 gives 20.
						if(page == 1) {
							activityList.clear();
							activityList = activeLists;
							adapter.getList().clear();
							adapter.getList().addAll(activityList);
						} else {
							activityList.addAll(activeLists);
							adapter.getList().addAll(activeLists);
						}
						adapter.notifyDataSetChanged();
						// Ends the pull animation on both non-null paths.
						pull_refresh_list.onRefreshComplete();
					}
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		// Pause and resume only delegate to RosterFragment.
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

}
