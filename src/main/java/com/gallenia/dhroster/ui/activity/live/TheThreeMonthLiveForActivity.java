/*
 * Lists one classroom's live sessions from the last three months, using
 * Util.getTheBeforeThreeMonth as the start time, in a pull-to-refresh list that loads further
 * pages on pull-up. After initView and initIntentData set up views and classroom_id, initData
 * requests page 1 on a worker thread. UIHandler receives the response on the thread that built it,
 * then either shows the error view or merges the rows into modelTheLives and the adapter. The page
 * field is shared between the refresh callbacks and the handler and decides whether a response
 * replaces or extends the list. A row tap enters the live room for its studio id.
 */
package com.gallenia.dhroster.ui.activity.live;

import android.graphics.drawable.ColorDrawable;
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
import com.gallenia.dhroster.bean.active.ModelTheLive;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.live.TheLiveForAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.SmallDialog;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TheThreeMonthLiveForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView> ,View.OnClickListener{
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Kept in step with the adapter rows so click positions resolve. On page 1 it is replaced by
	 * the returned list, and later pages are added to that same list.
	 */
	private List<ModelTheLive> modelTheLives;
	private TheLiveForAdapter adapter;
	/**
	 * Per instance, so each screen keeps the classroom id set by its own initIntentData call.
	 */
	private String classroom_id = "" ;
	private View errorView;
	private TextView  text_reload;
	/**
	 * Page requested next and checked by UIHandler: 1 after pull-down or reload, incremented by
	 * pull-up.
	 */
	private int page = 1 ;
	private UIHandler uiHandler;
	private RelativeLayout rl_title ;
	private TextView tv_title_center;
	private SmallDialog smallDialog;
	private ListView listView;
	/**
	 * Sent as the what code for both a result and an ApiException.
	 */
	private final static int THELIVELIST = 1000 ;
	/**
	 * Rows reach the adapter through adapter.getList() in UIHandler, not by writing to this field.
	 */
	private ListData<BaseItem> items;
	/**
	 * Shown as the empty view while the first page loads, then hidden when a response has no rows
	 * or fails.
	 */
	private LoadingView loadingView;
	protected View emptyView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}
	
	@Override
	public void initView() {
		// Built without a looper argument, so it handles messages on the thread running initView
		// rather than the fetch thread.
		uiHandler = new UIHandler() ;
		modelTheLives = new ArrayList<ModelTheLive>() ;
		items = new ListData<BaseItem>() ;
		
		initErrorView() ;
		initEmptyView() ;
		rl_title = (RelativeLayout) findViewById(R.id.rl_title) ;
		tv_title_center = (TextView) findViewById(R.id.tv_title_center) ;
		tv_title_center.setText(getResources().getString(R.string.startup_activity));
		rl_title.setVisibility(View.GONE);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list) ;
		loadingView = new LoadingView(getActivity()) ;
		pull_refresh_list.setEmptyView(loadingView);
		// BOTH allows pull-down to reload page 1 and pull-up to fetch the next page.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView() ;
		// Twice the system scroll friction shortens flings.
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0.4f));
		adapter = new TheLiveForAdapter(this, items, getActivity()) ;
		listView.setAdapter(adapter);
	}
	/* 
	 * 网络不给力页面
	 */
	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload) ;
		text_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts paging at 1. The dialog shown here is closed by UIHandler on either
				// outcome.
				page = 1 ;
				ProgressUtil.showProgressDialog(getActivity(),getString(R.string.please_wait));
				refreshLiveList(page) ;
			}
		});
	}
	/*
	 * 没有数据的界面
	 */
	private void initEmptyView(){
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty,
				null);
	}

	@Override
	public void initIntentData() {
		// Becomes null if the intent carries no classroom_id extra, since getStringExtra returns
		// null then.
		classroom_id = getActivity().getIntent().getStringExtra("classroom_id") ;
	}

	@Override
	public void initListener() {
		// Relies on listView, which initView assigns.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position minus one indexes modelTheLives, so the row at position 3 opens element
				// 2.
				ModelTheLive modelTheLive = modelTheLives.get(arg2-1);
				LiveUtils.startEnterLiveRoom(getActivity(), modelTheLive.getStudio_id());
			}
		});
	}
	
	/**
	 * 刷新直播课堂Live列表
	 */
	public void refreshLiveList(final int page){
		// A new thread per request, and its result reaches the list only through a message to
		// uiHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getActivity().getApplication() ;
					Message msg = new Message() ;
					Long time = Util.getTheBeforeThreeMonth() ;
					// Divided by 1000 and cast to int, e.g. 1,650,000,000,000 gives 1,650,000,000.
					int begin_time = (int) (time/1000) ;
					// The page number is passed as text, so page 3 is sent as "3".
					msg.obj = app.getGroupApi().getClassRoomLiveList(classroom_id,begin_time,page+"") ;
					msg.what = THELIVELIST ;
					uiHandler.sendMessage(msg) ;
				} catch (ApiException e) {
					// On ApiException a message with no list is posted, so the handler shows the
					// error view for this request.
					e.printStackTrace();
					uiHandler.sendEmptyMessage(THELIVELIST) ;
				}
			}
		}).start(); 
	}
	
	class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == THELIVELIST) {
				ProgressUtil.dismissProgressDialog();
				{
					@SuppressWarnings("unchecked")
					List<ModelTheLive> modelTheLiveList = (List<ModelTheLive>) msg.obj ;
					
					// obj is null when the worker sent an empty message after ApiException. The
					// error view with its reload button replaces the loading view.
					if (modelTheLiveList == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete() ;
					}else {
						// Only visible if the adapter holds no rows. After an empty later page the
						// earlier rows stay on screen.
						if (modelTheLiveList.size() == 0) {
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(emptyView);
						}
						// Uses the page field, not the argument given to refreshLiveList. Page 1
						// clears and refills, and any other page appends to both lists.
						if (page == 1) {
							modelTheLives.clear() ;
							// From here modelTheLives is the API's returned list, and later pages
							// are added to it.
							modelTheLives = modelTheLiveList ;
							adapter.getList().clear() ;
							adapter.getList().addAll(modelTheLives) ;
						}else {
							modelTheLives.addAll(modelTheLiveList) ;
							adapter.getList().addAll(modelTheLiveList) ;
						}
						adapter.notifyDataSetChanged();
						// Ends the pull animation once rows are applied.
						pull_refresh_list.onRefreshComplete() ;
					}
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Skips the refresh until initView has created the adapter.
		if (adapter != null) {
			page = 1 ;
			refreshLiveList(page);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Incremented first, so the first pull-up requests page 2.
			page ++ ;
			refreshLiveList(page);
		}
	}
	
	@Override
	public void initData() {
		// Loads page 1 on first start and sends the current classroom_id.
		refreshLiveList(page);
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
		// With no matching ids, every click takes the default branch.
		switch (v.getId()) {
		default:
			break;
		}
		
	}
}
