/*
 * Shows a classroom's chat groups: a header with the user's own groups, the ranking rules button
 * and the next ranking update time, and below it a list of the room's other groups. The host calls
 * initIntentData to read the room details and ids, initView to build the header, loading view,
 * list and error view, and initData to attach adapters and start the request. getGroupList fetches
 * the groups for roomId. On success it stores the parsed bean and handlerView fills both lists. On
 * failure setErrorView swaps the loading view for the list with its error view.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.active.ModelClassRoomDtails;
import com.gallenia.dhroster.bean.group.ClassGroupBean3_4;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.qav.adapter.LessionChatAdapter3_4;
import com.gallenia.dhroster.qav.adapter.MyGroupAdapter3_4;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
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

/**
 * 课堂聊天页面
 */
public class LessionChatListFragment3_4 extends RosterFragment implements
		PullToRefreshListView.OnRefreshListener2 {
	private final int INIT_TYPE = 0;
	private final int REFRESH_TYPE = 1;
	public static final String ROOM_ID = "room_id";
	public static final String ROOM_NAME = "room_name";
	private ImageButton rank_notice_ib;
	private NoScrollListView my_grouplistview;
	private ListView listView;
	private PullToRefreshListView pull_refresh_list;
	private ModelClassRoomDtails modelClassRoomDtails = null;
	private LessionChatAdapter3_4 lessionChatAdapter3_4;
	private MyGroupAdapter3_4 myGroupAdapter3_4;
	/**
	 * Backing list for lessionChatAdapter3_4; the item click handler indexes into it, so it must
	 * stay in the same order as the adapter.
	 */
	private List<ClassGroupBean3_4.GrouplistBean> classgroupBeanArrayList;
	/**
	 * Backing list for myGroupAdapter3_4; the header list's item click handler indexes into it
	 * directly by position.
	 */
	private List<ClassGroupBean3_4.MygroupBean> mygroupBeen;
	private View headView;
	private Activity activity;
	private static final String TAG = "LessionChatListFragment";
	private ClassGroupBean3_4 groupBean3_4;
	/**
	 * These stay at their initial values when the activity has no bundle, and roomId is what
	 * getGroupList sends to the server.
	 */
	private String roomId = "", groupId = "";
	private String roomName;
	private int page = 1;// 分页
	public static boolean isGetData = false;// 是否重新获取数据
	private TextView rank_updatetime_tv;
	private RelativeLayout mind_layout;
	private LinearLayout chat_list_layout;
	private View errorView;
	protected View emptyView;
	private TextView text_reload;

	@Override
	public int getLayoutId() {
		return R.layout.lession_chat_list_frg;
	}

	@Override
	public void initView() {
		// Order matters: initLoadView must run before setErrorView, which hides loadingView, and
		// initHeaderView must run before initListView, which adds headView to the list.
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		chat_list_layout = (LinearLayout) findViewById(R.id.chat_list_layout);
		initHeaderView();
		initLoadView();
		initListView();
		setErrorView();
		initErrorView();
		initListener();
	}

	private void initLoadView() {
		// The loading view is shown and the list hidden until handlerView or setErrorView swaps
		// them.
		loadingView = new LoadingView(activity);
		chat_list_layout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        pull_refresh_list.setVisibility(View.GONE);
	}
	
	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

    private void initEmptyView() {

    }

	private void initHeaderView() {
		headView = LayoutInflater.from(activity).inflate( R.layout.lession_chat_list_header3_4, null);
		my_grouplistview = (NoScrollListView) headView.findViewById(R.id.my_grouplistview);
		rank_updatetime_tv = (TextView) headView .findViewById(R.id.rank_updatetime_tv);
		rank_notice_ib = (ImageButton) headView.findViewById(R.id.rank_notice_ib);
		mind_layout = (RelativeLayout) headView.findViewById(R.id.mind_layout);
	}

	private void initListView() {
		// With the mode disabled, no pull gesture starts a refresh, so the empty
		// onPullDownToRefresh and onPullUpToRefresh callbacks are not reached by a gesture.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);// 设置刷新模式
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			listView.setNestedScrollingEnabled(true);
		}
		// headView becomes a list header, so rows before the first group shift every click
		// position.
		listView.addHeaderView(headView);
	}

	@Override
	public void initIntentData() {
		activity = getActivity();
		if (DHRosterUIUtils.hasBundle(activity)) {
			modelClassRoomDtails = (ModelClassRoomDtails) getArguments().getSerializable("modelClassRoomDtails");
			// Each of these extras falls back to a static value on LessionDetailActivity1 when the
			// intent lacks the key.
			roomId = getActivity().getIntent().getExtras()
					.getString("room_id", LessionDetailActivity1.room_id);
			groupId = getActivity().getIntent().getExtras()
					.getString("group_id", LessionDetailActivity1.group_id);
			roomName = getActivity().getIntent().getExtras()
					.getString("room_name", LessionDetailActivity1.group_name);
		}
	}

	@Override
	public void initListener() {
		rank_notice_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = "榜单规则";
				// Reads the ranking rules from the room details taken from the fragment arguments.
				String content = modelClassRoomDtails.getClassroom()
						.getRank_role();
				DialogHelper.showGroupDialog(activity, title, content);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code assumes two rows sit before the first group, one of them being
				// headView, so position 2 maps to index 0.
				ClassGroupBean3_4.GrouplistBean grouplistBean = classgroupBeanArrayList
						.get(position - 2);
				if (grouplistBean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("cg_id", grouplistBean.getCg_id());
					DHRosterUIUtils.startActivity(activity,
							GroupDetailActivity3_4.class, bundle);
				}
			}
		});

		my_grouplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The header list has no header rows of its own, so position is used as
						// the index unchanged.
						ClassGroupBean3_4.MygroupBean mygroupBean = mygroupBeen
								.get(position);
						int type = mygroupBean.getType();
						int is_jion = mygroupBean.getIs_join(); // 0代表未参加
																// 1代表参加
						String cg_id = mygroupBean.getCg_id();
						// 当type==1时代表进入的是课群 2.当is_join=0时代表未参加课群
						if (type == 1) {
							// For the class group itself the shared groupId and roomName are used
							// rather than the row's cg_id. A user who has not joined goes to the
							// join screen, and a member goes straight to the group chat.
							if (is_jion == 0) {// 去加入聊天群
								Bundle bundle = new Bundle();
								bundle.putString("group_id", groupId);
								bundle.putString("group_title", roomName);
								DHRosterUIUtils.startActivity(activity,LessionJoinChatGroupActivity.class, bundle);
							} else {
								ChatNewActivity.startGroupChatActivity(activity,groupId, roomName);
							}
						} else {
							// Any type other than 1 is treated as an ordinary group and opens its
							// detail page by cg_id.
							Bundle bundle = new Bundle();
							bundle.putString("cg_id", cg_id);
							DHRosterUIUtils.startActivity(activity,
									GroupDetailActivity3_4.class, bundle);
						}
					}
				});

	}

	@Override
	public void initData() {
		// The lists are created before any request, so the click handlers and handlerView always
		// find non-null lists.
		classgroupBeanArrayList = new ArrayList<ClassGroupBean3_4.GrouplistBean>();
		lessionChatAdapter3_4 = new LessionChatAdapter3_4(activity,
				classgroupBeanArrayList);
		listView.setAdapter(lessionChatAdapter3_4);

		mygroupBeen = new ArrayList<ClassGroupBean3_4.MygroupBean>();
		myGroupAdapter3_4 = new MyGroupAdapter3_4(activity, mygroupBeen);
		my_grouplistview.setAdapter(myGroupAdapter3_4);

		// The request is asynchronous, so handlerView runs later on the response rather than here.
		getGroupList();
	}

	private void handlerView() {
		// If the fragment got no room details, this block never runs and the loading view stays
		// visible even after a successful response.
		if (modelClassRoomDtails != null && groupBean3_4 != null) {
			loadingView.setVisibility(View.GONE);
            pull_refresh_list.setVisibility(View.VISIBLE);
			rank_updatetime_tv.setText("下次排名更新时间 "+groupBean3_4.getRenew());
			List<ClassGroupBean3_4.MygroupBean> tempMyGrouplist = groupBean3_4.getMygroup();
			if (tempMyGrouplist != null && tempMyGrouplist.size() != 0) {
				// The clear goes through the adapter's list while the add goes through
				// mygroupBeen. The two stay in step only if the adapter keeps the list it was
				// built with. An empty or null mygroup leaves the previous rows in place.
				myGroupAdapter3_4.grouplist().clear();
				mygroupBeen.addAll(tempMyGrouplist);
				myGroupAdapter3_4.notifyDataSetChanged();
			}
			
			List<ClassGroupBean3_4.GrouplistBean> tempGrouplist = groupBean3_4.getGrouplist();
			if (tempGrouplist != null && tempGrouplist.size() != 0) {
				lessionChatAdapter3_4.grouplist().clear();
				classgroupBeanArrayList.addAll(tempGrouplist);
				lessionChatAdapter3_4.notifyDataSetChanged();
				// The block holding the group list header is shown only when the response has at
				// least one group, and hidden otherwise.
				mind_layout.setVisibility(View.VISIBLE);
			} else {
                mind_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	private void getGroupList() {
		ChatApi.getGroupList(roomId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				String result = new String(bytes);
				LogFactory.createLog(TAG).d("remote result:friend" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseGroupList(result);
				try {
					Map<String, Object> data = map;
					// A missing code makes this unboxing throw, which the catch below swallows,
					// leaving the loading view on screen.
					int code = (Integer) data.get("code");
					String msg = (String) data.get("msg");
					if (code == 0) {
						groupBean3_4 = (ClassGroupBean3_4) data.get("classGroupBean");
						handlerView();
					} else {
						// Code 2000 is passed to the application's handler as TOKEN_CODE_ERROR
						// instead of showing a toast. Any other non-zero code is logged and shown
						// as a generic failure.
						if (code == 2000) {
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						} else {
							LogFactory.createLog(TAG) .e(msg);
							ToastUtil.showToast(activity,activity.getString(R.string.handle_fail));
						}
						// Every non-zero code ends here, so the loading view is replaced whether
						// or not a toast was shown.
						setErrorView();
					}
				} catch (Exception e) {
					// Parse or cast errors are only printed, and the view keeps whatever state it
					// had before.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				// Transport failures skip the code checks and go straight to the error view, with
				// no toast.
				throwable.printStackTrace();
				setErrorView();
			}
		});
	}
	
	public void setErrorView() {
		loadingView.setVisibility(View.GONE);
        // The error view is set as the list's empty view, and the list is made visible even when
        // it has no groups.
        pull_refresh_list.setEmptyView(errorView);
        pull_refresh_list.setVisibility(View.VISIBLE);
        // This ends any refresh indicator; with the mode disabled it only matters if a refresh was
        // started some other way.
        pull_refresh_list.onRefreshComplete();
	}
}
