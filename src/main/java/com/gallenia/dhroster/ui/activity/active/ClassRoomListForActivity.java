/*
 * Lists the classrooms for the crt_id extra under the crt_name title, with pull-down to reload and
 * pull-up to fetch the next page; tapping a row opens VisitorsLessonDetailActivity for that
 * classroom. Each load calls refreshClassRoomList on a new thread and posts to UIHandler, which
 * unwraps the list from an Object[] and either replaces or extends both classRoomList and the
 * adapter's list, depending on page. The page counter is shared by the refresh callbacks,
 * text_reload, the worker and the handler.
 */
package com.gallenia.dhroster.ui.activity.active;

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
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForClassAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomListForActivity extends RosterAbscractActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.img_back)
	ImageView img_back;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	private ListView listView;
	private List<ModelClassRoom> classRoomList;
	private AdapterForClassAdapter adapter;
	/**
	 * One-based page to request; a failed later page steps it back.
	 */
	private int page = 1;
	private ListData<BaseItem> items;
	private final static int CLASSROMLIST = 1000;
	private UIHandler uiHandler;
	private String crt_id;
	private String crt_name = "";// 活动名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
		classRoomList = new ArrayList<ModelClassRoom>();
		items = new ListData<BaseItem>();
		// getExtras() is dereferenced directly, so this activity must be started with a bundle
		// holding crt_id and crt_name.
		crt_id = getIntent().getExtras().getString("crt_id");
		crt_name = getIntent().getExtras().getString("crt_name");
		initView();
		initData(1);
		initListener();
	}

	private void initView() {
		img_back.setVisibility(View.VISIBLE);
		tv_title_center.setText(crt_name);
		// The loading view stands in as the empty view until a result arrives; the handler hides
		// it on an error or an empty result.
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.c_divider_black)));// 列表分割线颜色
		// A height of zero dp, so rows are drawn without a visible divider.
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.0f));// dp为分割线的高度
		adapter = new AdapterForClassAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 1 is the first classroom, so one is subtracted; the classroom id is
				// passed on as room_id.
				ModelClassRoom modelClassRoom = classRoomList.get(arg2 - 1);
				Bundle bundle = new Bundle();
				bundle.putString("room_id", modelClassRoom.getClassroom_id());
				DHRosterUIUtils.startActivity(ClassRoomListForActivity.this,VisitorsLessonDetailActivity.class,bundle);
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initData(final int type) {
		if (type == 1)// 第一次加载需要模拟显示对话框loading
			ProgressUtil.showProgressDialog(this,
					getString(R.string.please_wait));
		// Fetches the current page off the main thread. On ApiException a result without a list
		// is posted to uiHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getApplication();
					Message msg = new Message();
					msg.obj = app.getUsers().refreshClassRoomList(crt_id,
							page + "", "classroom/list");
					msg.what = CLASSROMLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					// Wrapping a one-slot array keeps obj non-null, so the handler reaches the
					// error branch through the null first element instead of the early return.
					uiHandler.obtainMessage(CLASSROMLIST, new Object[1]).sendToTarget();
				}
			}
		}).start();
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
		if (adapter != null) {
			page = 1;
			initData(2);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			page++;
			initData(2);
		}

	}

	class UIHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CLASSROMLIST) {
				// A null obj returns at once, leaving the dialog and the refresh indicator as they
				// are.
				if (msg.obj == null) {
					return;
				}
				// Success results are expected in the same shape: an Object[] whose first slot
				// holds the list.
				List<ModelClassRoom> list = (List<ModelClassRoom>) ((Object[]) msg.obj)[0];
				// A null list steps back a page that did not load, hides loading, shows the error
				// view and stops the refresh indicator.
				if (list == null) {
					if (page > 1)
						page--;
					ProgressUtil.dismissProgressDialog();
					ToastUtil.showCustomToast(ClassRoomListForActivity.this,
							"获取数据错误!!", 3, 1);
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(errorView);
					pull_refresh_list.onRefreshComplete();
					return;
				}
				// An empty page hides loading and shows the empty view and a no-more-data toast,
				// then falls through so that page 1 is still cleared.
				if (list.size() == 0) {
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(emptyView);
					ToastUtil.showCustomToast(ClassRoomListForActivity.this,
							"没有更多数据了", 1, 1);
				}
				if (page == 1) {
					classRoomList.clear();
					// The fresh list becomes the backing list for later appends; the adapter's
					// list is refilled with the same items so click positions line up.
					classRoomList = list;
					adapter.getList().clear();
					adapter.getList().addAll(list);
				} else {// 添加数据
					classRoomList.addAll(list);
					adapter.getList().addAll(list);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			// Closes the dialog for any message that gets past the null check, including ones with
			// another what code.
			ProgressUtil.dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Reload restarts from page 1 and shows the progress dialog again.
		case R.id.text_reload:// 重新加载
			page = 1;
			initData(1);
			break;

		default:
			break;
		}
	}

}
