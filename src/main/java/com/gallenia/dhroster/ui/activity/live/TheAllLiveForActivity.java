/*
 * Shows one classroom's live list in a pull-to-refresh list and opens a live room when a row is
 * tapped. Each request calls getClassRoomLiveList on a new thread and posts the result to
 * UIHandler. The handler replaces the shown rows on page 1 and appends to them on later pages.
 * Pulling down resets page to 1 and pulling up increments it. The reload button on the error view
 * also resets page and shows a progress dialog, which the handler dismisses. The list's empty view
 * starts as a loading view, and the handler swaps in the error or empty layout.
 */
package com.gallenia.dhroster.ui.activity.live;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class TheAllLiveForActivity extends RosterFragment implements OnRefreshListener2<ListView>,OnClickListener{

	
	/**
	 * The what code that UIHandler acts on. It ignores any other code.
	 */
	private static final int THELIVELIST = 1000;
	
	private ListView listView;
	private TextView tv_title_center;
	// 重新加载按钮
	private TextView text_reload;
	private PullToRefreshListView pull_refresh_list;

	private TheLiveForAdapter adapter;
	private ListData<BaseItem> items;
	private UIHandler uiHandler;
	/** 当网络异常或服务器异常时显示 */
	private View errorView;
	private RelativeLayout rl_title;
	/** 当活动列表数据为空的时候显示 */
	protected View emptyView;
	private SmallDialog smallDialog;
	
	/**
	 * Kept parallel to the adapter's list, so a clicked row maps to the same index here.
	 */
	private List<ModelTheLive>modelTheLives;
	private LoadingView loadingView;
	/**
	 * The page requested most recently. UIHandler reads it when a reply arrives to choose between
	 * replacing and appending.
	 */
	private int page=1;
	private String classroom_id="";
	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}

	@Override
	public void initView() {
		uiHandler = new UIHandler();
		modelTheLives = new ArrayList<ModelTheLive>();
		// 列表集合的初始化
		items = new ListData<BaseItem>();
		initErrorView();
		initEmptyView();
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText(getResources().getString(R.string.startup_activity));
		rl_title.setVisibility(View.GONE);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		loadingView = new LoadingView(getActivity());
		// The loading view stands in while the list is empty, until the first reply decides
		// whether the error or empty layout replaces it.
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setMode(Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		// Doubling the scroll friction makes flings stop sooner.
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2);
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0.4f));
		adapter = new TheLiveForAdapter(this, items, getActivity());
		listView.setAdapter(adapter);
	}
	private void initErrorView(){
		// 当加载失败的时候显示
				errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null );
				// 点击之后重新加载
				text_reload = (TextView) errorView.findViewById(R.id.text_reload);
				text_reload.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						page = 1;
						ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
						refreshLiveList(page);
					}
				});
	}
	// 当为空的时候显示
		private void initEmptyView(){
			emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null );
		}

	/**
	 * classroom_id is read from the host activity's intent and is null when that intent has no
	 * classroom_id extra.
	 */
	@Override
	public void initIntentData() {
		//获取前一个界面的数据
		classroom_id =getActivity().getIntent().getStringExtra("classroom_id");
	}
	
	@Override
	public void initListener() {
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Subtracts one, so list position 1 maps to the first model, at index 0.
				ModelTheLive modelTheLive=modelTheLives.get(position-1);
				LiveUtils.startEnterLiveRoom(getActivity(), modelTheLive.getStudio_id());
			}});
	}
	/**
	 * The parameter shadows the field page and sets the page sent to the server as a string. On
	 * ApiException only the stack trace is printed and no message reaches UIHandler.
	 */
	public void refreshLiveList(final int page) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getActivity().getApplication();
					Message msg = new Message();
					msg.obj = app.getGroupApi().getClassRoomLiveList(classroom_id, 0,""+page);
					msg.what = THELIVELIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull handlers act only once initView has built the adapter.
		if(adapter!=null){
			page=1;
			refreshLiveList(page);
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(adapter!=null){
			// Example: after the first load page is 1, so one pull-up requests "2" and the reply
			// is appended.
			page++;
			refreshLiveList(page);
		}
	}

	@Override
	public void initData() {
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
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
	
	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == THELIVELIST ) {
				ProgressUtil.dismissProgressDialog();
				{
					List<ModelTheLive> modelTheLiveList = (List<ModelTheLive>) msg.obj;
					// Null and empty replies differ. Null shows errorView and stops here. An empty
					// list shows emptyView and still runs the page logic below, which clears the
					// rows on page 1.
					if (modelTheLiveList == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
						return;
					}
					if (modelTheLiveList.size() == 0) {
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(emptyView);
					}
					if (page == 1) {
						modelTheLives.clear();
						// After the old list is cleared, modelTheLives refers to the returned list
						// itself, and later pages add to that list.
						modelTheLives = modelTheLiveList;
						adapter.getList().clear();
						adapter.getList().addAll(modelTheLives);
					} else {
						modelTheLives.addAll(modelTheLiveList);
						adapter.getList().addAll(modelTheLiveList);
					}
					adapter.notifyDataSetChanged();
					// Ends the pull animation started by either refresh direction.
					pull_refresh_list.onRefreshComplete();
				}
			}
		}
	}
}
