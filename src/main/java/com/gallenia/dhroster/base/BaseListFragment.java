/*
 * Abstract list fragment that builds a pull-to-refresh list once and reuses it across view
 * recreations. mHandler reads a JSON "code" from each response: 0 sends the raw body to a
 * background ParserTask, which calls parseData and hands the result to the adapter; other codes,
 * bad JSON or a failure show the error layout with a reload button as the empty view. Pull-down
 * resets max_id to 0 so the adapter is cleared, while pull-up takes max_id from the adapter so
 * items are appended. The static mState blocks a second pull until executeOnLoadFinish resets it.
 * Subclasses supply getListAdapter, sendRequestData and parseData.
 */
package com.gallenia.dhroster.base;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment基类，网络请求，上拉下拉
 */
public abstract class BaseListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	protected ListView mListView;
	protected RosterListAdapter mAdapter;
	protected LayoutInflater inflater;
	public PullToRefreshListView pullListView;
	protected View headerView;
	/**
	 * 记录当前分页的最大id
	 */
	protected int max_id = 0;
	/**
	 * 每页加载数量
	 */
	protected int PAGE_SIZE = 20;
	protected View mView;
	/**
	 * At most one parse runs; executeParserTask cancels the previous task first.
	 */
	private ParserTask mParserTask;
	/**
	 * Hides BaseFragment's loadingView; this one is created in initView and is the list's first
	 * empty view.
	 */
	private LoadingView loadingView;
	/**
	 * Kept across onCreateView calls so the hierarchy and its listeners are built only once.
	 */
	protected View view;
	private View errorView;
	private TextView text_reload;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_pulltorefresh_common_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Setup runs in this order: initIntent, initView (which can start the first request),
		// initErrorView, initListener, initData.
		if (view == null) {
			view = inflater.inflate(getLayoutId(), null);
			initIntent();
			initView(view);
			initErrorView();
			initListener();
			initData();
		} else {
			// The cached view may still be attached to the container from the last view creation;
			// it must be detached, or adding it to a new parent throws IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 默认在onCreateView中初始化来自外部的数据或者传入的参数
	 */
	public void initIntent() {

	}

	@Override
	public void initView(View v) {
		pullListView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(this);
		loadingView = new LoadingView(getActivity());
		pullListView.setEmptyView(loadingView);

		// Pull-down only at first; executeOnLoadDataSuccess switches to BOTH once a load returns
		// items.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = pullListView.getRefreshableView();
		mListView.setOnScrollListener(this);
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bg_color_main2)));
		mListView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		// A subclass must set headerView before initView runs; it also becomes the empty view when
		// a load returns no items.
		if (headerView != null) {
			mListView.addHeaderView(headerView);
		}

		// A reattached adapter does not start a request; only a newly created adapter triggers the
		// first load, with mState reset to STATE_NONE.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter = getListAdapter();
			mListView.setAdapter(mAdapter);
			boolean needRefresh = requestDataIfViewCreated();
			if (needRefresh) {
				mState = STATE_NONE;
				requestData(false);
			}
		}

	}

	/**
	 * 初始化网络错误出现的页面
	 */
	private void initErrorView() {
		// Inflated unattached; it becomes the list's empty view whenever a load fails.
		errorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mHandler dismisses this dialog on both success and failure.
				ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
				sendRequestData();
			}
		});
	}

	/**
	 * 返回使用的Adapter
	 * 
	 * @return
	 */
	public abstract RosterListAdapter getListAdapter();

	/**
	 * 是否禁用使用者将设置true，默认不禁用
	 * 
	 * @return
	 */
	public boolean disabledLoadMore() {
		// When true, onPullUpToRefresh returns early and the mode is never switched to BOTH.
		return false;
	}

	@Override
	public void onDestroy() {
		// mState is shared by all instances, so it is reset here when a parse task is referenced,
		// keeping other fragments from staying in STATE_REFRESH.
		if (mParserTask != null) {
			mState = STATE_NONE;
		}
		cancelParserTask();
		super.onDestroy();
	}

	private void executeParserTask(byte[] data) {
		// A task cancelled with cancel(true) does not reach onPostExecute, so only the newest
		// response updates the adapter.
		cancelParserTask();
		mParserTask = new ParserTask(data);
		mParserTask.execute(new Void[0]);
	}

	private void cancelParserTask() {
		if (mParserTask != null) {
			mParserTask.cancel(true);
			mParserTask = null;
		}
	}

	/**
	 * Body is decoded with the platform default charset; a body without a "code" key goes past
	 * every branch and leaves the list state untouched.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			ProgressUtil.dismissProgressDialog();
			// Skips all UI work once the fragment is no longer attached.
			if (isAdded()) {
				String res = new String(arg2);
				if (mState == STATE_REFRESH) {
					onRefreshNetworkSuccess(res);
				}
				try {
					JSONObject jsonObject = new JSONObject(res);
					if (jsonObject.has("code")) {
						int respCode=jsonObject.getInt("code");
						if (respCode == 0) {
							executeParserTask(arg2);
						} else if(respCode==2000){
							loadingView.setVisibility(View.GONE);
							pullListView.setEmptyView(errorView);
							executeOnLoadFinish();
							Message msg=new Message();
							msg.what=AppConstant.TOKEN_CODE_ERROR;
							msg.obj=respCode;
							RosterApplication.getContext().handler.sendMessage(msg);
						}else{
							loadingView.setVisibility(View.GONE);
							pullListView.setEmptyView(errorView);
							executeOnLoadFinish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					executeOnLoadDataError();
					executeOnLoadFinish();
				}

			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			ProgressUtil.dismissProgressDialog();
			// With a body and the fragment attached, the hook decides the UI (by default the error
			// view); otherwise the error view is set directly. executeOnLoadFinish runs in both
			// cases.
			if (isAdded() && arg2 != null) {
				onRefreshNetworkFailure(new String(arg2));
			} else {
				loadingView.setVisibility(View.GONE);
				pullListView.setEmptyView(errorView);
			}
			executeOnLoadFinish();
		};
	};

	/**
	 * Runs parseData off the main thread; doInBackground stores its value in result and returns
	 * null, so onPostExecute reads the field, not its parameter.
	 */
	class ParserTask extends AsyncTask<Void, Void, Object> {

		private final byte[] reponseData;

		private boolean parserError;

		private Object result;

		public ParserTask(byte[] data) {
			this.reponseData = data;
			Log.v("RosterFragment", "response data:" + new String(data));
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				result = parseData(new String(reponseData));
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from parseData marks the load as failed, and onPostExecute shows
				// the error view instead.
				parserError = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object data) {
			super.onPostExecute(result);
			if (parserError) {
				executeOnLoadDataError();
			} else {
				// parseData must return a ListData<BaseItem> or null; any other type throws
				// ClassCastException here on the main thread.
				executeOnLoadDataSuccess((ListData<BaseItem>) result);
			}
			executeOnLoadFinish();
		}

	}

	/***
	 * 做一些数据转换
	 * 
	 * @param result
	 *            json数据
	 * @return
	 * @throws Exception
	 */
	protected Object parseData(Object result) throws Exception {
		// Default null becomes an empty list in executeOnLoadDataSuccess.
		return null;
	}

	protected void onRefreshNetworkSuccess(String res) {
	};

	/**
	 * Default failure hook: hides the loading view and shows the error layout.
	 */
	protected void onRefreshNetworkFailure(String res) {
		loadingView.setVisibility(View.GONE);
		pullListView.setEmptyView(errorView);
	}

	/**
	 * 通知列表刷新数据
	 * 
	 * @param data
	 */
	public void executeOnLoadDataSuccess(ListData<BaseItem> data) {
		// Example: after a pull-down max_id is 0, so the adapter is cleared; 0 items make the
		// header the empty view and limit the mode to pull-down, while 20 items switch it to BOTH
		// unless load-more is disabled.
		if (data == null) {
			data = new ListData<BaseItem>();
		}
		if (max_id == 0) {
			mAdapter.clear();
		}
		if (data.size() == 0) {
			pullListView.setEmptyView(headerView);
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			if (!disabledLoadMore()) {
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		mAdapter.addData(data);
	}

	private int getPageSize() {
		// Fixed at 20, independent of PAGE_SIZE.
		return 20;
	}

	/**
	 * 数据加载出错时调用
	 */
	public void executeOnLoadDataError() {
		loadingView.setVisibility(View.GONE);
		pullListView.setEmptyView(errorView);
	}

	/**
	 * The null checks let it run before initView; setting mState to STATE_NONE releases the guard
	 * on the next pull.
	 */
	public void executeOnLoadFinish() {
		if (pullListView != null) {
			if (pullListView.isRefreshing()) {
				pullListView.onRefreshComplete();
			}
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		mState = STATE_NONE;
	}

	protected ListData<BaseItem> readList(Serializable seri) {
		return null;
	}

	/**
	 * 请求网络数据
	 */
	protected void requestData(boolean isRefresh) {
		sendRequestData();
	}

	private boolean requestDataIfViewCreated() {
		// Always true, so a newly created adapter always triggers the first load.
		return true;
	}

	/**
	 * Empty hook; both the first load and the reload button call it.
	 */
	public void sendRequestData() {

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Ignored while any refresh is in progress; because mState is static, this includes
		// refreshes in other instances.
		if (mState == STATE_REFRESH) {
			return;
		}
		mListView.setSelection(0);
		setRefreshLoadingState();
		// Reset before the request so the response clears the adapter instead of appending.
		max_id = 0;
		mState = STATE_REFRESH;
		mAdapter.REFRESH_STATE = 0;
		requestData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mState == STATE_REFRESH || disabledLoadMore()) {
			return;
		}
		setRefreshLoadingState();
		// Taken from the adapter so the response is appended; if the adapter returns 0, the list
		// is cleared as on pull-down.
		max_id = mAdapter.getMaxid();
		mState = STATE_REFRESH;
		mAdapter.REFRESH_STATE = 1;
		requestData(true);
	}

	/**
	 * Shows the refresh indicator and disables the list view while the request runs.
	 */
	public void setRefreshLoadingState() {
		if (pullListView != null) {
			pullListView.setRefreshing(true);
			pullListView.setEnabled(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

}
