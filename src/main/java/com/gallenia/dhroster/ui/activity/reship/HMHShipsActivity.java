/*
 * Shows a pull-to-refresh list of ModelShip entries and opens a detail screen for the one tapped.
 * initData loads the list on a new thread through the application's users object and hands it to
 * UIHandler as a HMHLIST message; the handler fills the adapter on the UI thread, or shows the
 * error view when nothing was loaded. onCreate runs initView before initListener because the item
 * listener is set on listView, which initView obtains.
 */
package com.gallenia.dhroster.ui.activity.reship;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.gallenia.dhroster.bean.reship.ModelShip;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.reship.HMHShipsAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HMHShipsActivity extends RosterAbscractActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	private ListView listView;

	@InjectView(R.id.img_back)
	ImageView img_back;

	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;

	private UIHandler uiHandler;
	/**
	 * Message code sent both with a loaded list and, with no object, after a failed load.
	 */
	private static final int HMHLIST = 1000;

	private ListData<BaseItem> items;

	private HMHShipsAdapter adapter;

	// 黑马会列表
	private List<ModelShip> hmhList;

	/**
	 * Only ever set to 1 here, so each load takes the replace branch in UIHandler.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
		hmhList = new ArrayList<ModelShip>();
		items = new ListData<BaseItem>();
		initView();
		initData(1);
		initListener();
	}

	private void initView() {
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText("黑马会");

		// 设置为只下拉刷新
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));

		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0));
		adapter = new HMHShipsAdapter(this, items);

		listView.setAdapter(adapter);

	}

	private void initListener() {
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(HMHShipsActivity.this,
						HMHShipsSubActivity.class);
				// The position is shifted by one before indexing hmhList, so position 1 opens the
				// first entry; hmhList is read, not the adapter's copy.
				ModelShip modelShip = hmhList.get(position - 1);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("modeship", modelShip);
				intent.putExtras(mBundle);
				startActivity(intent);

			}

		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// An ApiException still sends HMHLIST, with no object, so the handler can end the
				// refresh.
				try {

					RosterApplication app = ((RosterApplication) getApplication());

					Message msg = new Message();
					msg.obj = app.getUsers().getHMHList();
					msg.what = HMHLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HMHLIST);
				}

			}
		}).start();

	}

	@SuppressLint("HandlerLeak")
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HMHLIST) {
				@SuppressWarnings("unchecked")
				List<ModelShip> list = (List<ModelShip>) msg.obj;

				// A null list ends the refresh and shows errorView, returning before the progress
				// dialog is dismissed below.
				if (list == null) {
					pull_refresh_list.onRefreshComplete();
					pull_refresh_list.setEmptyView(errorView);
					return;
				}
				// hmhList is replaced by the new list and the adapter's list refilled from it, so
				// rows and clicks share one order.
				if (page == 1) {
					hmhList.clear();
					hmhList = list;
					adapter.getList().clear();
					adapter.getList().addAll(hmhList);
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(null);

				} else
					adapter.getList().addAll(list);
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();

			}
			// Also reached for any message other than HMHLIST.
			ProgressUtil.dismissProgressDialog();
		}
	}

	@Override
	public String getTitleCenter() {
		return "黑马会";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dhroster_hmh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Resets to the first page so the result replaces the rows shown.
			page = 1;
			initData(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads without changing page.
		if (adapter != null)
			initData(1);
	}
}
