/*
 * Shows the paged list of members signed up for one activity, with pull-down to reload and pull-up
 * to fetch the next page. onCreate reads activity_id and title from the intent, builds the list,
 * starts the first load and wires the clicks. Each load runs getActiveMemberList on a new thread
 * and hands the result to UIHandler, which merges it into both modelActiveMemberList and the
 * adapter's list on the main thread. The shared page counter picks the page to request and decides
 * whether a result replaces or extends the list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelActiveMember;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.adapter.active.ActivityDetailMemberAdapter;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailMemberActivity extends RosterAbscractActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.img_back)
	ImageView img_back;
	private ListView listView;
	private ActivityDetailMemberAdapter adapter;
	/**
	 * One-based page to request next; changed by the refresh callbacks and text_reload, and read
	 * by both the worker thread and UIHandler.
	 */
	private int page = 1;
	private ListData<BaseItem> items;
	/**
	 * Members in display order, kept in step with the adapter's list so a clicked position maps to
	 * the right member.
	 */
	private List<ModelActiveMember> modelActiveMemberList;
	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;
	private String activity_id;
	private final static int ACTIVITY_MEMBER = 1000;
	private UIHandler uiHandler;
	@InjectView(R.id.index_layout)
	LinearLayout layoutIndex;
	@InjectView(R.id.show_tv)
	TextView show_tv;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
		activity_id = getIntent().getStringExtra("activity_id");
		title = getIntent().getStringExtra("title");
		// Created before the first load so the handler can clear and merge into it without a null
		// check.
		modelActiveMemberList = new ArrayList<ModelActiveMember>();
		items = new ListData<BaseItem>();
		initView();
		// Type 1 shows the blocking progress dialog; the refresh callbacks pass 2 and rely on the
		// pull indicator instead.
		initData(1);
		initListener();
	}

	private void initView() {
		show_tv.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
		// An absent or empty title extra falls back to a fixed heading.
		if (TextUtils.isEmpty(title)) {
			tv_title_center.setText("已报名列表");
		} else {
			tv_title_center.setText(title);
		}
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bg_listview_divider)));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.5f));
		adapter = new ActivityDetailMemberAdapter(this, items);
		listView.setAdapter(adapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The first member arrives as position 1, so one is subtracted; a member without a
				// user id opens nothing.
				String uid = modelActiveMemberList.get(arg2 - 1).getUser_id();
				if (!TextUtils.isEmpty(uid)) {
					ChatUIUitl.startUserDetail(ActivityDetailMemberActivity.this,
							modelActiveMemberList.get(arg2 - 1).getUser_id());
				}
			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Fetches the current page off the main thread and posts the result to uiHandler. On
	 * ApiException a null result is posted.
	 */
	private void initData(final int type) {
		if (type == 1)
			ProgressUtil.showProgressDialog(this,
					getString(R.string.please_wait));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getApplication();
					Message msg = new Message();
					// The page number is sent as a string, e.g. page 3 becomes "3".
					msg.obj = app.getUsers().getActiveMemberList(activity_id,
							page + "");
					msg.what = ACTIVITY_MEMBER;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(ACTIVITY_MEMBER);
				}
			}
		}).start();
	}

	@Override
	public String getTitleCenter() {
		return "黑马会";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dhroster_hmh;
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
			if (msg.what == ACTIVITY_MEMBER) {
				List<ModelActiveMember> list = (List<ModelActiveMember>) msg.obj;
				if (list == null) {
					// Undo the increment from onPullUpToRefresh so the next pull asks for the same
					// page again; page 1 stays at 1.
					if (page > 1) {
						page--;
					}
					ProgressUtil.dismissProgressDialog();
					ToastUtil.showCustomToast(ActivityDetailMemberActivity.this,
							"获取数据错误!!", 3, 1);
					pull_refresh_list.setEmptyView(errorView);
					pull_refresh_list.onRefreshComplete();
					return;
				}
				// An empty page still falls through: on page 1 it empties the list, on later pages
				// it adds nothing.
				if (list.size() == 0) {
					pull_refresh_list.setEmptyView(emptyView);
				}
				if (page == 1) {
					modelActiveMemberList.clear();
					adapter.getList().clear();
					// The result list itself becomes the backing list that later pages are
					// appended to; the adapter's list receives the same items separately.
					modelActiveMemberList = list;
					adapter.getList().addAll(modelActiveMemberList);
				} else {// 添加数据
					modelActiveMemberList.addAll(list);
					adapter.getList().addAll(list);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			// Reached by every message except the error branch, which closes the dialog itself
			// before returning.
			ProgressUtil.dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		// text_reload starts over from page 1 and shows the progress dialog again.
		switch (v.getId()) {
		case R.id.text_reload:
			page = 1;
			initData(1);
			break;
		default:
			break;
		}
	}

}
