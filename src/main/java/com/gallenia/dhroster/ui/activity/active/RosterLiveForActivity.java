/*
 * Shows a pull-to-refresh list of live sessions beneath an ad carousel header, fetching pages off
 * the main thread. initData, both pull gestures and the error view's reload text set the shared
 * page field and call refreshLiveList. refreshLiveList runs getLiveList on a new thread and posts
 * its Object[] result to UIHandler. The handler reads banners from index 0 and sessions from index
 * 1, replacing the list when page is 1 and appending otherwise. initView must run before any of
 * these, since it creates the handler, lists, adapter and views they use.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelLiveInfo;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForLiveAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.RosterFunctionAdvertise;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表（顶部带广告轮播）
 */
public class RosterLiveForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private PullToRefreshListView pull_refresh_list;
	private ListView listView;
	private AdapterForLiveAdapter adapter;
	private TextView tv_title_center;
	private RelativeLayout rl_title;
	
	private static final int LIVELIST = 1000;
	
	/**
	 * Set to the current instance in initView, so it points at whichever instance last ran
	 * initView.
	 */
	public static RosterLiveForActivity liveForActivity;

	private ListData<BaseItem> items;
	private TextView text_reload;
	private View errorView;
	private LoadingView loadingView;
	/**
	 * Rows received so far; on page 1 the reference is swapped for the freshly returned list
	 * rather than refilled.
	 */
	private List<ModelLiveInfo> liveList;
	
	/**
	 * Page of the latest request, starting at 1. UIHandler reads it when a result arrives to
	 * choose between replacing and appending, so it reflects the newest request, not necessarily
	 * the one that produced the message.
	 */
	private int page = 1;
	private UIHandler uiHandler;
	
	
	private RosterFunctionAdvertise fc_ads;
	private LinearLayout ll_ads;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}

	@Override
	public void initView() {
		// Header container for the ad carousel; it takes AbsListView.LayoutParams because ListView
		// requires that type on its header views.
		ll_ads = new LinearLayout(getActivity());
		ll_ads.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_ads.setLayoutParams(params);
		fc_ads = new RosterFunctionAdvertise(getActivity(), 0, 0);
		ll_ads.addView(fc_ads.getView());
		
		uiHandler = new UIHandler();
		liveList = new ArrayList<ModelLiveInfo>();
		items = new ListData<BaseItem>();
		liveForActivity = this;
		initErrorView();
		
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText(getResources().getString( R.string.startup_activity));
		// The title text is set, but the bar is hidden, so no title shows in this fragment.
		rl_title.setVisibility(View.GONE);
		
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		
		loadingView = new LoadingView(getActivity());
		// LoadingView shows while the adapter is empty; UIHandler later swaps it for errorView or
		// removes it.
		pull_refresh_list.setEmptyView(loadingView);
		
		// BOTH enables pull-down, routed to onPullDownToRefresh, and pull-up, routed to
		// onPullUpToRefresh.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this); 
		
		listView = pull_refresh_list.getRefreshableView();
		// The ad header takes list position 0, so adapter rows start at position 1.
		listView.addHeaderView(ll_ads);
		// Doubling the scroll friction makes flings stop sooner; dip2px of 0 below gives a 0-pixel
		// divider, so rows sit flush.
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2.0F);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0.0F));
		adapter = new AdapterForLiveAdapter(this,items,getActivity());
		listView.setAdapter(adapter);
	}
	
	private void initErrorView() {
		errorView=LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload=(TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets to the first page so the result replaces the list; UIHandler closes the
				// dialog shown here when a LIVELIST message arrives.
				page = 1;
				ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
				refreshLiveList(page);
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
			}
		});
	}
	
	/**
	 * The parameter shadows the field, so the request uses the value passed at call time, e.g. 2
	 * is sent as "2".
	 */
	public void refreshLiveList(final int page) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					RosterApplication application = (RosterApplication) getActivity().getApplication();
					Message msg = new Message();
					msg.obj = application.getUsers().getLiveList(""+page, "classroom/live-list");
					msg.what = LIVELIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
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
		// The null check ignores gestures that arrive before initView has created the adapter.
		if (adapter != null) {
			page = 1;
			refreshLiveList(page);
		}
	}
	/**
	 * 上拉加载更多
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Advances the shared page before fetching, e.g. from 1 to 2, so the handler appends
			// the result.
			page += 1;
			refreshLiveList(page);
		}
	}

	@Override
	public void initData() {
		page = 1;
		refreshLiveList(page);
	}

	/**
	 * Created in initView with no Looper argument, so it handles messages on that thread's looper,
	 * where the views are touched.
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case LIVELIST:
				// Done first, so the reload dialog closes for any LIVELIST result.
				ProgressUtil.dismissProgressDialog();
				if (msg.obj != null) {
					Object[] objects = (Object[])msg.obj;
					ListData<BaseItem> modelLiveBanners = (ListData<BaseItem>)objects[0];
					List<ModelLiveInfo> liveLists = (List<ModelLiveInfo>)objects[1];
					// A null banner set hides the header. A non-empty set is loaded only on page
					// 1, so later pages and an empty set leave the header as it was.
					if (modelLiveBanners == null) {
						ll_ads.setVisibility(View.GONE);
					} else {
						if (modelLiveBanners != null && modelLiveBanners.size() > 0 && page == 1) {
							ll_ads.setVisibility(View.VISIBLE);
							fc_ads.initAds(modelLiveBanners);
						}
					}
					// A null session list shows a toast and makes errorView the empty view; its
					// reload text restarts from page 1.
					if (liveLists == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
					} else {
						if (liveLists.size() == 0) {
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(null);
						}
						// Page 1 clears the old list, swaps in the new one and refills the
						// adapter. Later pages append to both, e.g. 10 rows plus 10 more gives 20.
						if(page == 1) {
							liveList.clear();
							liveList = liveLists;
							adapter.getList().clear();
							adapter.getList().addAll(liveList);
						} else {
							liveList.addAll(liveLists);
							adapter.getList().addAll(liveLists);
						}
						adapter.notifyDataSetChanged();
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
		super.onPause();
		// Stops the ad rotation timer only while fc_ads reports isshow; onResume restarts it under
		// the same condition.
		if (fc_ads != null && fc_ads.isshow) {
			fc_ads.stopAdsTimer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if( fc_ads != null && fc_ads.isshow) {
			fc_ads.startAdsTimer();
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
