/*
 * Shows one group's details. onCreate reads the group id from the intent, builds a list whose
 * header holds the group's avatar, name, sign-in, like and ask totals with percentages and a
 * ranking update time, and requests the details from ChatApi. On a code 0 response the bean is
 * stored and handView fills the header and the member rows. Other codes show a toast or pass
 * session expiry to the application handler. Header taps open the description or rules dialogs,
 * the member list, the group chat or the study star screen.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.group.GroupDetailBean3_4;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.adapter.GroupDetailAdapter3_4;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class GroupDetailActivity3_4 extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private final String TAG = "GroupDetailActivity3_4";
	private Activity activity;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@InjectView(R.id.root_layout)
	FrameLayout root_layout;

	private ListView listView;
	private ImageButton back_ib,rank_notice_ib;
	private View headerView;
	private ImageView my_icon;
	private TextView my_name, introduce_tv, member_tv, groupchat_tv,
			total_sign_in_time_tv, total_like_time_tv, total_ask_time_tv,	total_sign_in_percent
			, total_like_percent, total_ask_percent,
			rank_updatetime_tv, see_more_tv;
	private GroupDetailAdapter3_4 groupDetailAdapter3_4;
	/**
	 * Backing list shared with groupDetailAdapter3_4. handView refills it in place, so the adapter
	 * keeps the same list instance.
	 */
	private List<GroupDetailBean3_4.MembersBean> members;

	/**
	 * cg_id comes from the intent and keys the detail request and every screen opened from the
	 * header. fid is copied from the bean only when member_tv is tapped.
	 */
	private String cg_id,fid;
	/**
	 * Null until a response with code 0 arrives. onClick relies on that null to block taps that
	 * need the details.
	 */
	private GroupDetailBean3_4 groupDetailBean3_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;

		// Order matters. initView inflates the header that holds back_ib before setTitle wires it,
		// and it creates listView before initData sets the adapter and initListener attaches the
		// item listener.
		initIntentData();
		initView();
		setTitle();
		initData();
		initListener();
	}

	private void initIntentData() {
		// The starting intent must carry extras, or getExtras() returns null and this line throws.
		// A missing cg_id key gives null, which is passed on to the request.
		cg_id = getIntent().getExtras().getString("cg_id");
	}

	private void initData() {
		members = new ArrayList<GroupDetailBean3_4.MembersBean>();
		groupDetailAdapter3_4 = new GroupDetailAdapter3_4(activity, members);
		listView.setAdapter(groupDetailAdapter3_4);
		// The asynchronous request starts last, once the adapter is attached, so handView can fill
		// the rows when the response arrives.
		getGroupDetail();
	}

	private void setTitle() {
		back_ib.setVisibility(View.VISIBLE);
		back_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(GroupDetailActivity3_4.this);
		finish();
	}

	/**
	 * Every header widget, including back_ib and rank_notice_ib, lives in this inflated header
	 * rather than in the activity layout. That is why this must run before setTitle and
	 * initListener touch them.
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(GroupDetailActivity3_4.this).inflate(
				R.layout.activity_group_detail_header3_4, null);
		my_icon = (ImageView) headerView.findViewById(R.id.my_icon);
		my_name = (TextView) headerView.findViewById(R.id.my_name);
		introduce_tv = (TextView) headerView.findViewById(R.id.introduce_tv);
		member_tv = (TextView) headerView.findViewById(R.id.member_tv);
		groupchat_tv = (TextView) headerView.findViewById(R.id.groupchat_tv);

		total_sign_in_time_tv = (TextView) headerView.findViewById(R.id.total_sign_in_time_tv);
		total_like_time_tv = (TextView) headerView.findViewById(R.id.total_like_time_tv);
		total_ask_time_tv = (TextView) headerView.findViewById(R.id.total_ask_time_tv);
		total_sign_in_percent = (TextView) headerView.findViewById(R.id.total_sign_in_percent);
		total_like_percent = (TextView) headerView.findViewById(R.id.total_like_percent);
		total_ask_percent = (TextView) headerView.findViewById(R.id.total_ask_percent);
		rank_updatetime_tv = (TextView) headerView.findViewById(R.id.rank_updatetime_tv);
		back_ib = (ImageButton) headerView.findViewById(R.id.back_ib);
		rank_notice_ib = (ImageButton) headerView.findViewById(R.id.rank_notice_ib);
		see_more_tv = (TextView) headerView.findViewById(R.id.see_more_tv);

	}

	private void initView() {
		initHeaderView();
		initListView();
		// loadingView comes from the base class. It is laid over the list and stays visible until
		// handView hides it.
		root_layout.addView(loadingView);
		loadingView.setVisibility(View.VISIBLE);

	}

	/**
	 * Copies the bean into the header. Glide loads the avatar and shows user_icon while loading
	 * and on error. The counts, percentages and update time are set as text.
	 */
	private void handView() {
		Glide.with(activity).load(groupDetailBean3_4.getGroup_avatar()).placeholder(R.drawable.user_icon).crossFade().error(R.drawable.user_icon).into(my_icon);

		my_name.setText(groupDetailBean3_4.getGroup_title());
		total_sign_in_time_tv.setText(groupDetailBean3_4.getSigns());
		total_like_time_tv.setText(groupDetailBean3_4.getZan());
		total_ask_time_tv.setText(groupDetailBean3_4.getAsks());

		total_sign_in_percent.setText(groupDetailBean3_4.getSigns_percent());
		total_like_percent.setText(groupDetailBean3_4.getZan_percent());
		total_ask_percent.setText(groupDetailBean3_4.getAsks_percent());

		// The update time is shown after a fixed label and a space.
		rank_updatetime_tv.setText("下次排名更新时间 " + groupDetailBean3_4.getMranking_at());
		List<GroupDetailBean3_4.MembersBean> tempMembers = groupDetailBean3_4.getMembers();
		pull_refresh_list.onRefreshComplete();
		// An empty or missing member list leaves the current rows untouched. Otherwise the shared
		// list is replaced and the adapter is notified.
		if (tempMembers == null || tempMembers.size() == 0) {
		} else {
			members.clear();
			members.addAll(tempMembers);
			groupDetailAdapter3_4.notifyDataSetChanged();
		}
		// The loading view is hidden only on this successful path. Error codes and failures do not
		// change it.
		loadingView.setVisibility(View.GONE);
	}

	private void initListView() {
		// Pull gestures are disabled, so the two refresh callbacks stay empty. The list only hosts
		// the header and the member rows.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();

		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));

		// The header becomes the list's first rows, so it scrolls together with the members.
		listView.addHeaderView(headerView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_track;
	}

	private void initListener() {

		introduce_tv.setOnClickListener(this);
		member_tv.setOnClickListener(this);
		groupchat_tv.setOnClickListener(this);
		see_more_tv.setOnClickListener(this);
		rank_notice_ib.setOnClickListener(this);

		// Taps on member rows do nothing on this screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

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
		// Until the details arrive, only see_more_tv (which needs just cg_id) can act.
		if (groupDetailBean3_4 == null && v.getId() != R.id.see_more_tv) {
			return;
		}
		// introduce_tv and rank_notice_ib open dialogs with the bean's description and rules text.
		// The guard above keeps those helpers from running without a bean.
		switch (v.getId()) {
		case R.id.introduce_tv:
			showInfoView();
			break;
		case R.id.member_tv:
			// fid is saved on the field and sent along with cg_id, so the member list screen
			// requests the same group.
			fid = groupDetailBean3_4.getFid();
			Bundle bundle1 = new Bundle();
			bundle1.putString("cg_id", cg_id);
			bundle1.putString("fid", fid);
			DHRosterUIUtils.startActivity(GroupDetailActivity3_4.this,
					GroupMemListActivity3_4.class, bundle1);
			break;
		case R.id.groupchat_tv:
			// The group chat opens with the bean's group id and title only when getIsmy() is 1.
			// Any other value shows a toast instead.
			if(groupDetailBean3_4.getIsmy() == 1){
				ChatNewActivity.startGroupChatActivity(activity, groupDetailBean3_4.getGroup_id(), groupDetailBean3_4.getGroup_title());
			}else{
				ToastUtil.showCustomToast(activity, "您不是该群组成员，暂不支持进入群聊!", 3,
						1);
			}
			break;
		case R.id.see_more_tv:
			Bundle bundle = new Bundle();
			bundle.putString("cg_id", cg_id);
			DHRosterUIUtils.startActivity(GroupDetailActivity3_4.this,
					StudyStarActivity3_4.class, bundle);
			break;

		case R.id.rank_notice_ib:
			showRankInfoView();
			break;
		}
	}

	private void showRankInfoView() {
		String title = "榜单规则";
		String content = groupDetailBean3_4.getCodex();
		DialogHelper.showGroupDialog(activity, title, content);
	}

	private void showInfoView() {
		String title = "简介";
		String content = groupDetailBean3_4.getGroup_desc();
		DialogHelper.showGroupDialog(activity, title, content);
	}

	/**
	 * Sends cg_id through ChatApi. parseGroupDetail turns the body into a map holding code, msg
	 * and, on success, the bean under groupDetailBean.
	 */
	private void getGroupDetail() {
		ChatApi.getGroupDetail(cg_id, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// new String(byte[]) decodes the body with the platform default charset.
				String result = new String(responseBody);
				LogFactory.createLog(TAG).d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse()
						.parseGroupDetail(result);
				try {
					// Unboxing throws if the map is null, lacks code or holds another type. The
					// catch below then takes the failure path.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						groupDetailBean3_4 = (GroupDetailBean3_4) map.get("groupDetailBean");
						handView();
					} else {
						// 2000: the session has expired, the application handles the logout
						if(code == 2000){
							// Code 2000 is posted to the application handler with what set to
							// TOKEN_CODE_ERROR and the code as obj. No toast is shown for it here.
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						}else{
							// Any other non-zero code shows the server message twice, once as a
							// plain toast and once as a custom one.
							ToastUtil.showToast(activity, msg);
							ToastUtil.showCustomToast(activity, msg, 2, 0);
						}
					}
				} catch (Exception e) {
					// handView runs inside the try, so exceptions from both parsing and view
					// filling reach onFailure and get the same toasts as a network error.
					onFailure(statusCode, headers, responseBody, e);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Logs the stack trace and shows a generic failure string plus a fixed custom
				// toast. No retry is made.
				error.printStackTrace();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
				ToastUtil.showCustomToast(activity, "出问题了,请联系黑马", 2, 1);

			}
		});

	}
}
