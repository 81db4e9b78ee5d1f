/*
 * Lists the classes the user has purchased, page by page, with pull-to-refresh at both ends.
 * initView builds the error, loading, list and empty views, and initData creates the backing list
 * and adapter and requests page 1. getPurChasedClassList calls ChatApi with the current page. Code
 * 0 hands the rows to handlerView, which replaces them on page 1 or appends them and advances
 * page, while other codes and failures go to setErrorView. initLoadView and initListView pass
 * activity, so initIntentData must set it before initView runs.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.PurchasedClassBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.adapter.active.PurchasedClassAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

@SuppressLint("InflateParams")
public class PurClassFragment extends RosterFragment implements PullToRefreshBase.OnRefreshListener2{

	private Activity activity;
	private View errorView;
	private TextView text_reload;
	private PullToRefreshListView pull_refresh_list;
	private ListView listView;

	/**
	 * Holds the most recent instance, set in initIntentData.
	 */
	public static PurClassFragment purClassFragment;

	/**
	 * Bundle key under which a tapped row's classroom id is passed to
	 * VisitorsLessonDetailActivity.
	 */
	public static final String ROOM_ID="room_id";
	public static final String ROOM_NAME="room_name";

	private LinearLayout chat_list_layout;
	private static final String TAG = "PurClassFragment";

	private final int INIT_TYPE=0;
	private final int REFRESH_TYPE = 1;

	private PurchasedClassAdapter purchasedClassAdapter;

	/**
	 * initData replaces this list and builds the adapter over the new one. handlerView then edits
	 * it in place and notifies the adapter.
	 */
	private ArrayList<PurchasedClassBean> purchasedClassBeanArrayList = new ArrayList<PurchasedClassBean>();
	/**
	 * The next page to request. Only a non-empty response advances it.
	 */
	private int page = 1;



	/** The unfind view. */
	protected View emptyView;


	@Override
	public int getLayoutId() {
		return (R.layout.lession_chat_list_frg);
	}
	@Override
	public void initView() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		chat_list_layout = (LinearLayout) findViewById(R.id.chat_list_layout);
		// errorView must exist before initLoadView, which hides it.
		initErrorView();
		initHeaderView();
		initLoadView();
		initListView();
		initEmptyView();
	}

	private void initLoadView(){
		// The loading view is added to chat_list_layout and shown while the list stays hidden
		// until the first response arrives.
		loadingView=new LoadingView(activity);
		chat_list_layout.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
		pull_refresh_list.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	private void initErrorView(){
		// 空列表Item或者网络错误空列表
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload = (TextView)errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry restarts from page 1 behind a progress dialog, which both response paths
				// dismiss.
				page = 1;
				ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
				getPurChasedClassList();
			}
		});
		// When the user is not logged in, the error view shows a login prompt instead of a retry
		// button.
		if(!PreferenceUtil.getIsLogin()){
			TextView errorView = (TextView)this.errorView.findViewById(R.id.txtErrorInfo);
			errorView.setText("您还未登录，请先登录！");
			text_reload.setVisibility(View.GONE);
		}
	}
	// 初始化emptyView视图
	private void initEmptyView() {
		// This view is used as the list's empty view when page 1 returns no rows.
		emptyView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_empty, null);
	}

	private void initHeaderView(){

	}

	private void initListView(){
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The pull-to-refresh header takes position 0, so the first purchased class
				// arrives as position 1 and index 0.
				PurchasedClassBean purchasedClassBean = purchasedClassBeanArrayList.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString(PurClassFragment.ROOM_ID, purchasedClassBean.getClassroom_id());
				DHRosterUIUtils.startActivity(activity,VisitorsLessonDetailActivity.class, bundle);
			}
		});
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.main_background)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 8f));//设置item之间的间隔
	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		purClassFragment = this;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		// Starting at page 1 means the first response replaces the list instead of appending.
		page = 1;
		purchasedClassBeanArrayList = new ArrayList<PurchasedClassBean>();
		purchasedClassAdapter = new PurchasedClassAdapter(activity,purchasedClassBeanArrayList);
		listView.setAdapter(purchasedClassAdapter);
		getPurChasedClassList();
	}

	/**
	 * handlerView receives null only from callers that failed to parse a list. An empty list
	 * leaves page unchanged, so after page 2 comes back empty the next pull-up asks for page 2
	 * again.
	 */
	private void handlerView(ArrayList<PurchasedClassBean> tempList){
		if (tempList == null) {
			// Only page 1 switches the empty view, so a failed or empty later page keeps the rows
			// already shown.
			if (page == 1) {
				pull_refresh_list.setEmptyView(errorView);
				pull_refresh_list.setVisibility(View.VISIBLE);
			}
			loadingView.setVisibility(View.GONE);
			pull_refresh_list.onRefreshComplete();
		} else {
			if (tempList.size() == 0) {
				if (page == 1) {
					pull_refresh_list.setEmptyView(emptyView);
					pull_refresh_list.setVisibility(View.VISIBLE);
				}
				loadingView.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			} else {
				if (page == 1) {
					purchasedClassBeanArrayList.clear();
					purchasedClassBeanArrayList.addAll(tempList);
					purchasedClassAdapter.notifyDataSetChanged();
				}else{
					purchasedClassBeanArrayList.addAll(tempList);
					purchasedClassAdapter.notifyDataSetChanged();
				}
				// Advances once per non-empty response; for example, after pages 1 and 2 load, a
				// pull-up requests page 3.
				page++;
				pull_refresh_list.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				pull_refresh_list.setVisibility(View.VISIBLE);
			}
		}


	}

	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down reloads from page 1; the adapter check ignores pulls before initData has run.
		if (purchasedClassAdapter != null) {
			page = 1;
			getPurChasedClassList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up requests the current page value, which is the page after the last non-empty one.
		if (purchasedClassAdapter != null) {
			getPurChasedClassList();

		}
	}

	private void getPurChasedClassList(){
		ChatApi.getPurChasedClassList(page, new AsyncHttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String result = new String(binaryData);
				LogFactory.createLog(TAG).d("remote result:getPurChasedClassList"+result);
				Map<String,Object> map = JsonParse.getJsonParse().parsePurchasedClassList(result);
				try{
					// A missing or non-integer code throws and is caught below, which also skips
					// the progress-dialog dismissal.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						ArrayList<PurchasedClassBean> tempList = (ArrayList<PurchasedClassBean>) map.get("list");
						handlerView(tempList);
					}else{
						if (code == 2000){
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						}else{
							LogFactory.createLog(TAG).e(msg);
						}
						// Every non-zero code ends here. Rows already listed stay visible, because
						// the list shows its empty view only when it has no rows.
						setErrorView();
					}
					ProgressUtil.dismissProgressDialog();
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
					Throwable error) {
				error.printStackTrace();
				setErrorView();
				ProgressUtil.dismissProgressDialog();
			}
		});
	}

	/**
	 * Hides loading, makes errorView the empty view and stops the refresh animation. Both the
	 * non-zero code and network failure paths use it.
	 */
	public void setErrorView(){
		loadingView.setVisibility(View.GONE);
		pull_refresh_list.setEmptyView(errorView);
		pull_refresh_list.setVisibility(View.VISIBLE);
		pull_refresh_list.onRefreshComplete();
	}
}
