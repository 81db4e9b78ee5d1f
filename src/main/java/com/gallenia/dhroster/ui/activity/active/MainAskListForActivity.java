/*
 * Shows a paged, pull-to-refresh list of ModelMainAskInfo entries and opens QueAnsDetailActivity
 * for a tapped entry once MySelfUtil.appInsideLogin passes. Each load (resume, pull down, pull up,
 * reload click) sets page and calls initData, which fetches that page on a background thread and
 * posts the list to UIHandler. UIHandler replaces the list when page is 1 and appends otherwise.
 * This keeps mainAskInfoList, the adapter's list and the audio playlist in RosterData in the same
 * order, and a failed load steps page back.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelMainAskInfo;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.qav.activity.QueAnsDetailActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.adapter.active.MainAskListForAdapter;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多问答
 */
public class MainAskListForActivity extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private MainAskListForAdapter adapter;
	private ListView listView;
	private UIHandler uiHandler;
	private static final int ASKLIST = 1000;
	/**
	 * 1-based page number sent with each request; it is raised before a pull-up load and stepped
	 * back if that load fails.
	 */
	private int page = 1;
	/**
	 * Source for item clicks; after a first-page load it is the very list object the API returned,
	 * so later pages are appended to that object.
	 */
	private List<ModelMainAskInfo> mainAskInfoList;
	private ListData<BaseItem> items;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	@InjectView(R.id.img_back)
	ImageView img_back;//返回按钮

	@InjectView(R.id.tv_title_center)
	TextView tv_title_center;//标题

	private String titleStr ="";//标题名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		uiHandler = new UIHandler();
		mainAskInfoList = new ArrayList<ModelMainAskInfo>();
		items = new ListData<BaseItem>();
		// getExtras() returns null when the launching intent has no extras, so callers must supply
		// a bundle; an empty titleStr falls back to a fixed title in initView.
		titleStr = getIntent().getExtras().getString("titleStr");

		initView();
		initListener();

	}

	private void initView() {
		img_back.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(titleStr)) {
			tv_title_center.setText(titleStr);
		} else {
			tv_title_center.setText("更多问答");
		}
		pull_refresh_list.setEmptyView(loadingView);
		// BOTH enables the pull-down callback (reload page 1) and the pull-up callback (next
		// page).
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(this, 0.0f));
		adapter = new MainAskListForAdapter(this, items);
		listView.setAdapter(adapter);

	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (MySelfUtil.appInsideLogin(MainAskListForActivity.this)) {
					// The position is reduced by one, so position 1 maps to index 0 of
					// mainAskInfoList.
					ModelMainAskInfo modelMainAskInfo = mainAskInfoList.get(position-1);
					Bundle bundle = new Bundle();
					bundle.putString("sid", modelMainAskInfo.getSid());
					DHRosterUIUtils.startActivity(MainAskListForActivity.this, QueAnsDetailActivity.class, bundle);
				}

			}
		});
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The network call runs off the UI thread and the result is posted to uiHandler. On
	 * ApiException an empty message is posted. The type argument is not read.
	 */
	private void initData(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getApplication();
					Message msg = new Message();
					msg.obj = app.getUsers().getMainAskList(page+"" , "homepage/ask");
					msg.what = ASKLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					// The null obj of this message is what UIHandler takes as a failed load.
					uiHandler.sendEmptyMessage(ASKLIST);
				}
			}
		}).start();
	}


	/*****
	 * 处理问答列表的音频数据
	 */
	private void handleVoiceData(List<ModelMainAskInfo> askInfo, boolean isFristPage) {
		// Later pages continue from the playlist size: if page 1 added indices 0 to 2, the first
		// page-2 entry with a wid gets 3. Entries with an empty wid are skipped and use no index.
		// A repeated wid overwrites its earlier index in tempAudioMap.
		int indexCount = 0;
		if (!isFristPage) {
			indexCount = RosterData.tempPlayAudioList.size();
		}
		for (ModelMainAskInfo modelRadioAudio : askInfo) {
			if (!StringUtils.isEmpty(modelRadioAudio.getWid())) {
				RosterData.tempAudioMap.put(modelRadioAudio.getWid(), indexCount);
				AudioBean audioBean = new AudioBean();
				audioBean.setAudio_id(modelRadioAudio.getWid());
				audioBean.setAudio_author(modelRadioAudio.getTeacher_name());
				// Joined as company|position.
				audioBean.setAudio_author_info(modelRadioAudio.getTeacher_company() + "|" + modelRadioAudio.getTeacher_position());
				audioBean.setAudio_title(modelRadioAudio.getTitle());
				audioBean.setAudio_timelength(modelRadioAudio.getTeacher_duration());
				audioBean.setAudio_url(modelRadioAudio.getTeacher_answer_url());
				audioBean.setAudio_is_zan(modelRadioAudio.getIszan());
				audioBean.setFrom(modelRadioAudio.getTag());
				audioBean.setIndex(indexCount);
				audioBean.setAudio_author_avatar(modelRadioAudio.getTeacher_avatar());
				audioBean.setSid(modelRadioAudio.getSid());
				audioBean.setClassroom_id(modelRadioAudio.getClassroom_id());
				RosterData.tempPlayAudioList.add(audioBean);
				indexCount++;
			}
		}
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
			// Reset before fetching so that the handler treats the response as a fresh first page.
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
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page, so the handler replaces the list instead of appending.
		page = 1;
		initData(2);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_reload:
			page = 1;
			initData(1);
			break;
		}
	}

	class UIHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ASKLIST) {
				// A null obj marks a failed request; page is stepped back only above 1, so a
				// failed load of page 3 leaves page at 2 and the next pull-up retries page 3.
				if (msg.obj == null) {
					if (page > 1) {
						page--;
					}
					pull_refresh_list.setEmptyView(errorView);
					pull_refresh_list.onRefreshComplete();
					ProgressUtil.dismissProgressDialog();
					return;
				}
				List<ModelMainAskInfo> askInfos = (List<ModelMainAskInfo>) msg.obj;
				if (askInfos == null) {
					ProgressUtil.dismissProgressDialog();
					ToastUtil.showCustomToast(MainAskListForActivity.this, "获取数据错误!!", 3, 1);
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(errorView);
					pull_refresh_list.onRefreshComplete();
					return;

				}
				// An empty result still falls through: on page 1 it clears the list, and on later
				// pages nothing is appended while page stays advanced.
				if (askInfos.size() == 0) {
					loadingView.setVisibility(View.GONE);
					pull_refresh_list.setEmptyView(emptyView);
					ToastUtil.showCustomToast(MainAskListForActivity.this, "没有更多数据了", 1, 1);

				}
				// mainAskInfoList and the adapter's list must stay index-aligned because item
				// clicks read mainAskInfoList by list position; clearTempAudioInfo runs before the
				// playlist is rebuilt from index 0.
				if (page == 1) {
					mainAskInfoList.clear();
					mainAskInfoList = askInfos;
					adapter.getList().clear();
					adapter.getList().addAll(askInfos);
					RosterData.getInstance().clearTempAudioInfo();
					handleVoiceData(askInfos, true);
				} else {
					mainAskInfoList.addAll(askInfos);
					adapter.getList().addAll(askInfos);
					handleVoiceData(askInfos, false);
				}
				adapter.notifyDataSetChanged();
				pull_refresh_list.onRefreshComplete();
			}
			// dismissProgressDialog runs on every path through this method, including for messages
			// with other what values.
			ProgressUtil.dismissProgressDialog();
		}
	}
}
