/*
 * Lists a group's members in two sections: a teacher list inside the list header, filled from the
 * gentleman entries, and the main list, filled from the common entries. onCreate reads cg_id and
 * fid from the intent, attaches an adapter to each list and requests the members from ChatApi. A
 * code 0 response is stored, and handView copies each section into its adapter's backing list.
 * Tapping a row in either list opens that user's detail screen.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.group.GroupMemList;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.qav.adapter.GroupMemListAdapter3_4;
import com.gallenia.dhroster.qav.adapter.GroupTeacherListAdapter3_4;
import com.gallenia.dhroster.ui.activity.chat.ChatUIUitl;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class GroupMemListActivity3_4 extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private final String TAG = "GroupDetailActivity3_4";
	private Activity activity;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;

	@InjectView(R.id.left_iv)ImageView left_iv;

	private ListView listView;
	/**
	 * Sits inside headerView rather than the activity layout, so it scrolls with the main list.
	 */
	private NoScrollListView teacher_listView;
	/**
	 * Label row for the common section. handView shows it only while there are common members.
	 */
	private LinearLayout member_tv_layout;
	private View headerView;
	private GroupTeacherListAdapter3_4 groupTeacherListAdapter3_4;
	private GroupMemListAdapter3_4 groupMemListAdapter3_4;
	/**
	 * gentleman and common are owned by the two adapters. handView refills them in place instead
	 * of replacing the lists.
	 */
	private List<GroupMemList.MembersBean.GentlemanBean> gentleman;
	private List<GroupMemList.MembersBean.CommonBean> common;

	private String cg_id,fid;
	/**
	 * Null until a code 0 response arrives. handView does nothing while it is null.
	 */
	private GroupMemList memList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initIntentData();
		initView();
		setTitle();
		initData();
		initListener();
	}

	private void initIntentData() {
		// Both values come from the extras, which GroupDetailActivity3_4 fills on a member_tv tap,
		// and are passed unchanged to the request.
		cg_id = getIntent().getExtras().getString("cg_id");
		fid = getIntent().getExtras().getString("fid");

	}

	private void initData() {
		gentleman = new ArrayList<GroupMemList.MembersBean.GentlemanBean>();
		groupTeacherListAdapter3_4 = new GroupTeacherListAdapter3_4(activity, gentleman);
		teacher_listView.setAdapter(groupTeacherListAdapter3_4);

		common = new ArrayList<GroupMemList.MembersBean.CommonBean>();
		groupMemListAdapter3_4 = new GroupMemListAdapter3_4(activity, common);
		listView.setAdapter(groupMemListAdapter3_4);
		// The request starts after both adapters are attached, so handView has lists to fill.
		getGroupMemList();
	}

	private void setTitle() {
		// This screen sets its own title text and uses left_iv as the back button.
		center_tv_title.setText("成员列表");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(GroupMemListActivity3_4.this);
		finish();
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(GroupMemListActivity3_4.this).inflate(
				R.layout.activity_group_mem_list_header3_4, null);
		teacher_listView = (NoScrollListView) headerView.findViewById(R.id.teacher_list);
		member_tv_layout = (LinearLayout) headerView.findViewById(R.id.member_tv_layout);

	}

	private void initView() {
		initHeaderView();
		initListView();
		// The loading view is set to GONE at once, and nothing in this screen shows it again.
		loadingView.setVisibility(View.GONE);

	}

	private void handView() {
		if(memList != null){

			// Both sections are read from getMembers(), so a successful response must include the
			// members object.
			List<GroupMemList.MembersBean.GentlemanBean> tempGentleman = memList.getMembers().getGentleman();
			List<GroupMemList.MembersBean.CommonBean> tempCommon = memList.getMembers().getCommon();
			// Teachers are replaced only when the response has at least one. An empty or missing
			// teacher list keeps the earlier rows.
			if (tempGentleman != null && tempGentleman.size() > 0) {
				gentleman.clear();
				gentleman.addAll(tempGentleman);
				groupTeacherListAdapter3_4.notifyDataSetChanged();
			}
			// With common members, the label is shown and the rows are replaced. Otherwise the
			// label is hidden and the backing list is cleared, so a response with 0 common members
			// leaves that list empty.
			if (tempCommon != null && tempCommon.size() > 0) {
				member_tv_layout.setVisibility(View.VISIBLE);
				common.clear();
				common.addAll(tempCommon);
				groupMemListAdapter3_4.notifyDataSetChanged();
			} else {
				member_tv_layout.setVisibility(View.GONE);
				common.clear();
				if (tempCommon != null) {
					common.addAll(tempCommon);
				}
			}
			pull_refresh_list.onRefreshComplete();
		}

	}

	private void initListView() {
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();

		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));

		listView.addHeaderView(headerView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.group_member_activity3_4;
	}

	private void initListener() {

		teacher_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				// teacher_listView has no header rows of its own, so position indexes gentleman
				// directly.
				GroupMemList.MembersBean.GentlemanBean gentlemanBean = gentleman.get(position);
				if(gentlemanBean != null){
					ChatUIUitl.startUserDetail(activity, gentlemanBean.getUser_id());

				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				// skip the two header rows above the member items
				if (position < 2) {
					return;
				}
				// With the two rows skipped, position 2 maps to common[0] and position 5 maps to
				// common[3].
				GroupMemList.MembersBean.CommonBean commonBean = common.get(position -2);
				if(commonBean != null){
					ChatUIUitl.startUserDetail(activity, commonBean.getUser_id());

				}
			}
		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void getGroupMemList() {
		// Sends both cg_id and fid. parseGroupMemList yields a map with code, msg and, on success,
		// the GroupMemList under groupMemList.
		ChatApi.getGroupMemList(cg_id, fid,  new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse()
						.parseGroupMemList(result);
				try {
					// A null map, or a missing or non-Integer code, throws here. The catch turns
					// that into the failure path.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						memList = (GroupMemList) map.get("groupMemList");
						handView();
					} else {
						// 2000: the session has expired, the application handles the logout
						if(code == 2000){
							// Code 2000 is handed to the application handler as a TOKEN_CODE_ERROR
							// message carrying the code, with no toast.
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						}else{
							// Any other non-zero code shows the server message as both a plain and
							// a custom toast.
							ToastUtil.showToast(activity, msg);
							ToastUtil.showCustomToast(activity, msg, 2, 0);
						}
					}
				} catch (Exception e) {
					// handView also runs inside the try, so a response without a members object
					// ends up here as well.
					onFailure(statusCode, headers, responseBody, e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Logs the error and shows a generic failure string plus a fixed custom toast. The
				// lists keep whatever rows they had.
				error.printStackTrace();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
				ToastUtil.showCustomToast(activity, "出问题了,请联系黑马", 2, 1);

			}
		});

	}
}
