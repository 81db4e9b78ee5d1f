/*
 * Lists a classroom's question-and-answer items and live studios, all taken from the
 * ModelClassRoomDtails passed in the fragment arguments. initIntentData reads that model and the
 * host activity, and initView builds the list, loading and error views. initData attaches the
 * adapter and copies both lists, and onResume reveals the list through handlerView. Whenever the
 * fragment becomes visible, the answer items are copied into the shared temporary audio play list.
 * initIntentData must run before initView and initData, since both use activity and the model.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.active.PayBestListBean;
import com.gallenia.dhroster.bean.myself.AudioBean;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.qav.adapter.LessionLiveAdapter1;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class LessionListFragment extends RosterFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private static final String TAG = "BestLessionFragment";

	private final int INIT_TYPE = 0;
	private final int REFRESH_TYPE = 1;

	private PullToRefreshListView pull_refresh_list;
	private LinearLayout que_ans_list_layout;
	private Activity activity;
	private LessionLiveAdapter1 adapter;

	private ListView listView;
	private TextView text_reload;
	private View errorView;
	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";
	private String roomName;

	private String roomId = "";
	/**
	 * groupId and roomName are taken from the classroom in handlerView.
	 */
	private String groupId = "";

	protected View emptyView;

	private int page = 1;

	private ModelClassRoomDtails modelClassRoomDtails = null;
	private List<ModelClassRoomDtails.Studio_ListBean> studioList = null;
	private List<PayBestListBean.QueAnsItemBean> askList = null;

	@Override
	public int getLayoutId() {
		return R.layout.lession_list_frg;
	}

	@Override
	public void initView() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		que_ans_list_layout = (LinearLayout) findViewById(R.id.que_ans_list_layout);
		initErrorView();
		initHeaderView();
		initLoadView();
		initListView();
	}

	private void initLoadView() {
		// loadingView is inherited. It stays visible, and the list stays hidden, until handlerView
		// or setErrorView swaps them.
		loadingView = new LoadingView(activity);
		que_ans_list_layout.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);
		pull_refresh_list.setVisibility(View.GONE);
	}

	/**
	 * The error view is not attached here; setErrorView installs it as the list's empty view. Its
	 * reload tap shows a progress dialog and a toast, then finishes the host activity rather than
	 * fetching again.
	 */
	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity()).inflate(
				R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressUtil.showProgressDialog(getActivity(),
						getString(R.string.please_wait));
				ToastUtil.showCustomToast(activity, "出错了,请重试",
						2, 1);
				getActivity().finish();
			}
		});
	}

	private void initEmptyView() {
	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			modelClassRoomDtails = (ModelClassRoomDtails) bundle
					.getSerializable("modelClassRoomDtails");
		}
	}

	/**
	 * Called when there is no model. Showing the list with the error view as its empty view
	 * displays that view, and any refresh indicator is stopped.
	 */
	public void setErrorView() {
		loadingView.setVisibility(View.GONE);
		pull_refresh_list.setEmptyView(errorView);
		pull_refresh_list.setVisibility(View.VISIBLE);
		pull_refresh_list.onRefreshComplete();
	}

	/**
	 * Rebuilds the shared temporary play list from askList: the list is cleared, then each item
	 * gets an AudioBean whose index matches its key in tempAudioMap. With three items whose wids
	 * are a, b and c, the map holds a→0, b→1, c→2 and the list holds beans indexed 0 to 2. A null
	 * or empty askList returns before clearing, so an earlier play list survives, and visibility
	 * calls before initData do nothing.
	 */
	private void handlerVoiceListData() {
		if (askList == null || askList.size() == 0) {
			return;
		}
		if (askList != null && askList.size() > 0) {
			RosterData.getInstance().clearTempAudioInfo();
			int index = 0;
			for (PayBestListBean.QueAnsItemBean bestListBean : askList) {
				RosterData.tempAudioMap.put(bestListBean.getWid(), index);
				AudioBean audioBean = new AudioBean();
				audioBean.setAudio_id(bestListBean.getWid());
				audioBean.setAudio_author(bestListBean.getTeachername());
				audioBean.setAudio_author_info(bestListBean.getTeachercorp()
						+ "|" + bestListBean.getTeacherposition());
				audioBean.setAudio_title(bestListBean.getTitle());
				audioBean.setAudio_timelength(bestListBean.getDuration());
				audioBean.setAudio_url(bestListBean.getAudio_url());
				audioBean.setAudio_is_zan(Integer.valueOf(bestListBean
						.getAsk_is_zan()));
				// The source title and classroom id come from the model, so it must be non-null
				// here.
				audioBean.setFrom(modelClassRoomDtails.getClassroom()
						.getTitle());
				audioBean.setAudio_author_avatar(bestListBean.getTeacheravatar());
				audioBean.setSid(bestListBean.getSid());
				audioBean.setClassroom_id(modelClassRoomDtails.getClassroom()
						.getClassroom_id());
				audioBean.setIndex(index);
				RosterData.tempPlayAudioList.add(audioBean);
				index++;
			}
		}
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted down by one before indexing, and answer rows are taken to
				// come before studio rows. With 2 answers and 3 studios, positions 1 and 2 open
				// answers 0 and 1. Position 3 gives resultPosition 1 and so studio 0, and position
				// 5 gives studio 2. When both lists are empty nothing happens.
				if (askList.size() == 0
						&& studioList.size() != 0) {
					LiveUtils.startEnterLiveRoom(getActivity(),
							studioList.get((int) position - 1).getStudio_id());
				} else if (askList.size() != 0
						&& studioList.size() == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("sid", askList.get((int) position - 1)
							.getSid());
					DHRosterUIUtils.startActivity(activity,
							QueAnsDetailActivity.class, bundle);
				} else if (askList.size() != 0 && studioList.size() != 0) {
					if (position <= askList.size()) {
						Bundle bundle = new Bundle();
						bundle.putString("sid", askList
								.get((int) position - 1).getSid());
						DHRosterUIUtils.startActivity(activity,
								QueAnsDetailActivity.class, bundle);
					} else if (position > askList.size()) {
						int resultPosition = (int) position - askList.size();
						LiveUtils.startEnterLiveRoom(getActivity(), studioList
								.get((int) resultPosition - 1).getStudio_id());
					}
				}
			}

		});
	}

	/**
	 * Both refresh callbacks are empty; initListView disables pulling, so no pull gesture reaches
	 * them.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void initData() {

		// The model is dereferenced without a check, so initData needs the arguments to have
		// carried it.
		studioList = modelClassRoomDtails.getStudio_list();
		askList = modelClassRoomDtails.getAsk_list();

		adapter = new LessionLiveAdapter1(activity, modelClassRoomDtails);
		listView.setAdapter(adapter);

		// If the fragment is already visible the play list is filled now; otherwise
		// setUserVisibleHint does it when the page is shown.
		if (getUserVisibleHint()) {
			handlerVoiceListData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every show, so returning to this page rebuilds the shared play list from this
		// classroom.
		if (isVisibleToUser) {
			// 可见
			handlerVoiceListData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped until initData has created the adapter.
		if (adapter != null) {
			handlerView();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	private void initListView() {
		// Pull-to-refresh is off. Rows are separated by 8 dp bands in the main background color.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.main_background)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 8));
		// setNestedScrollingEnabled exists from API 21, so it is called only there.
		if (Build.VERSION.SDK_INT >= 21) {
			listView.setNestedScrollingEnabled(true);
		}
	}

	private void initHeaderView() {

	}

	/**
	 * Shows either the error view or the list. With a model, it records the group id and title and
	 * reports a classroom-detail statistic with the classroom id. It refreshes the adapter only
	 * when the studio list is non-empty. Both branches stop the refresh indicator.
	 */
	private void handlerView() {
		if (modelClassRoomDtails == null) {
			setErrorView();
		} else {
			loadingView.setVisibility(View.GONE);
			pull_refresh_list.setVisibility(View.VISIBLE);
			groupId = modelClassRoomDtails.getClassroom().getGroup_id();
			roomName = modelClassRoomDtails.getClassroom().getTitle();
			CommonUtils.reportAppStat(ReportConstant.modules_classroom_detail,
					"", modelClassRoomDtails.getClassroom().getClassroom_id());
			List<ModelClassRoomDtails.Studio_ListBean> tempStudioList = modelClassRoomDtails
					.getStudio_list();
			if (tempStudioList == null || tempStudioList.size() == 0) {
				pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				adapter.notifyDataSetChanged();
			}
			pull_refresh_list.onRefreshComplete();
		}
	}

}
