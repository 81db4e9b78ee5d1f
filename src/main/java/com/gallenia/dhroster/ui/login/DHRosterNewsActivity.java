/*
 * Shows a paged news list in a pull-to-refresh ListView. initData fetches the current page on a
 * worker thread through the application's users object and posts the list, or null on
 * ApiException, to UIHandler. On the UI thread, UIHandler replaces the adapter's items on page 1
 * and appends them on later pages. Pulling down resets page to 1 and pulling up advances it. The
 * shared page counter is rolled back when a later page fails.
 */
package com.gallenia.dhroster.ui.login;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.ModelActivityInfo;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.util.SmallDialog;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DHRosterNewsActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * These fields are package-visible so the generated injector can assign them.
	 */
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	private ListView listView;
	private DHRostrNewsAdapter adapter;
	private List<ModelActivityInfo> newsList;
	/**
	 * Created in onCreate on the main thread, so its messages are handled on the UI thread.
	 */
	private UIHandler uiHandler;
	private static final int ARTICLELIST = 107;// 数据-更多
	private ListData<BaseItem> items;
	/**
	 * The page sent with the next request; it starts at 1 and is changed only by the refresh
	 * callbacks and the failure rollback.
	 */
	private int page = 1;
	private SmallDialog smallDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		smallDialog = new SmallDialog(DHRosterNewsActivity.this, getString(R.string.please_wait));
		uiHandler = new UIHandler();
		newsList = new ArrayList<ModelActivityInfo>();
		// The adapter is built on this list, and UIHandler changes it through adapter.getList().
		items = new ListData<BaseItem>();
		initView();
		initData(1);
		initListener();

	}

	private void initView() {
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText(getResources().getString(R.string.dhroster_data));
		// BOTH enables pulling in either direction, which reaches the two refresh callbacks at the
		// end of the class.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_android)));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 8));
		adapter = new DHRostrNewsAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * type 1 shows the wait dialog; pull-down passes 2 and shows none. The dialog is dismissed in
	 * UIHandler whether the load succeeds or fails.
	 */
	private void initData(final int type) {
		if (type == 1) {
			smallDialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getApplication();
					Message msg = new Message();
					// page is read on the worker thread at call time, so it must already hold the
					// page wanted; it is sent as a string.
					msg.obj = app.getUsers().dhRosterNewsList(page + "");
					msg.what = ARTICLELIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					// An empty message leaves obj null, which UIHandler treats as a failed load.
					uiHandler.sendEmptyMessage(ARTICLELIST);
				}

			}
		}).start();
	}

	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == ARTICLELIST) {
				List<ModelActivityInfo> articleLists = (List<ModelActivityInfo>) msg.obj;
				if (articleLists == null) {
					Toast.makeText(DHRosterNewsActivity.this, "获取数据错误!!", Toast.LENGTH_LONG).show();
					// Rolling back keeps the next pull-up on the page that failed, e.g. page 3
					// fails, page becomes 2, and the next pull-up asks for 3 again; page 1 is
					// never lowered.
					if (page > 1) {
						page--;
					}
					pull_refresh_list.onRefreshComplete();
					smallDialog.dismiss();
					return;
				}
				// Page 1 replaces everything shown, while later pages are appended after the
				// existing rows.
				if (page == 1) {
					newsList.clear();
					newsList = articleLists;
					adapter.getList().clear();
					adapter.getList().addAll(newsList);
				} else {
					adapter.getList().addAll(articleLists);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			smallDialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// The guard keeps a refresh from loading before initView has built the adapter.
		if (adapter != null) {
			page = 1;
			initData(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		if (adapter != null) {
			// The counter is advanced before the fetch, so initData requests the new page.
			page++;
			initData(1);
		}
	}
}
