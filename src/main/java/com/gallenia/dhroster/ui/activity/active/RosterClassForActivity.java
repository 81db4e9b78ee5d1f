/*
 * Fragment showing class types in a grid header above a paged list of classrooms. Loading runs on
 * worker threads: getClassRoomList fetches the classroom index and refreshClassRoomList fetches
 * one page of classrooms. Each posts its result to UIHandler tagged CLASSLIST or
 * REFRESH_CLASSLIST. The handler fills the grid and list adapters and ends the progress dialog and
 * the refresh indicator. Both paths share the page field: initData, pull-down and reload set it to
 * 1 so the result replaces the rows, and pull-up raises it so the result is appended.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.bean.ListData;
import com.gallenia.dhroster.bean.active.ModelClassRoom;
import com.gallenia.dhroster.bean.active.ModelClassType;
import com.gallenia.dhroster.constant.ReportConstant;
import com.gallenia.dhroster.exception.ApiException;
import com.gallenia.dhroster.ui.adapter.active.AdapterForClassAdapter;
import com.gallenia.dhroster.ui.adapter.group.GridViewClassTypeAdapter;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.widget.NoScrollGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂列表 <br>
 * 描述:{@link RosterClassForActivity} <br>
 */
public class RosterClassForActivity extends RosterFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	protected View headerView;// 头布局
	private NoScrollGridView group_setting_gridview;
	private PullToRefreshListView pull_refresh_list;
	private AdapterForClassAdapter adapter;
	private LoadingView loadingView;
	private ListView listView;
	/**
	 * Read by handleMessage to choose between replacing the rows (1) and appending them (any other
	 * value).
	 */
	private int page = 1;// 当前页
	private UIHandler uiHandler;
	/**
	 * Message codes telling UIHandler what msg.obj holds: CLASSLIST carries {classTypes,
	 * classRooms} and REFRESH_CLASSLIST carries {classRooms}.
	 */
	private static final int CLASSLIST = 1000;
	private static final int REFRESH_CLASSLIST = 2000;
	/**
	 * Backs item clicks, where list position p maps to index p - 2; after a page-1 result it is
	 * the very list object the request returned.
	 */
	private List<ModelClassRoom> classRoomList;
	private ListData<BaseItem> items;
	private GridViewClassTypeAdapter classTypeAdapter;
	private View errorView;
	private TextView text_reload;
	private RelativeLayout rl_title;
	private TextView tv_title_center;

	@Override
	public int getLayoutId() {
		return R.layout.activity_dhroster_active;
	}

	@Override
	public void initView() {
		// Created without a looper argument, the handler binds to the thread running initView;
		// handleMessage changes views, so that must be the main thread.
		uiHandler = new UIHandler();
		classRoomList = new ArrayList<ModelClassRoom>();
		items = new ListData<BaseItem>();
		// Header and error views are built before the list setup, because addHeaderView below
		// needs headerView.
		initHeaderView();
		initErrorView();
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setText("课堂");
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		loadingView = new LoadingView(getActivity());
		pull_refresh_list.setEmptyView(loadingView);// 加载中的提示布局
		// BOTH lets pull-down reload page 1 and pull-up fetch the next page.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);// 既可以上拉刷新,也可以下拉刷新
		pull_refresh_list.setOnRefreshListener(this);

		listView = pull_refresh_list.getRefreshableView();
		// 调节摩擦力系数
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2);

		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(getActivity(), 0));
		// Added before setAdapter; initListener treats positions 0 and 1 as header rows, this
		// header included.
		listView.addHeaderView(headerView);// 添加头布局
		adapter = new AdapterForClassAdapter(this, items, getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化头布局
	 */
	private void initHeaderView() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_classroom_header, null);
		group_setting_gridview = (NoScrollGridView) headerView.findViewById(R.id.group_setting_gridview);
		classTypeAdapter = new GridViewClassTypeAdapter(getActivity(), new ArrayList<ModelClassType>());
		group_setting_gridview.setAdapter(classTypeAdapter);
		group_setting_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Bundle bundle = new Bundle();
				// The grid has no header, so position indexes the adapter's class types directly;
				// the chosen type's id and name go to NewClassRoomListForActivity, and the id is
				// then reported as a click.
				ModelClassType modelClassType = (ModelClassType) classTypeAdapter.getClassTypes().get(position);
				String crt_id = modelClassType.getCrt_id();
				String crt_name = modelClassType.getCrt_name();
				bundle.putString("crt_id", crt_id);
				bundle.putString("crt_name", crt_name);
				DHRosterUIUtils.startActivity(getActivity(), NewClassRoomListForActivity.class, bundle);
				// 行为上报
				CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_hotPush, crt_id, ReportConstant.event_click, "");
			}
		});
	}

	/**
	 * 初始化错误的布局
	 */
	private void initErrorView() {
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
		text_reload = (TextView) errorView.findViewById(R.id.text_reload);
		text_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry starts over from page 1 and shows a progress dialog, which UIHandler
				// dismisses for either message code.
				page = 1;
				ProgressUtil.showProgressDialog(getActivity(), getString(R.string.please_wait));
				getClassRoomList();
			}
		});
	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initListener() {
		// 设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// 避免点击到头部
				if (position != 0 && position != 1) {
					ModelClassRoom modelClassRoom = classRoomList.get(position - 2);
					Bundle bundle = new Bundle();
					bundle.putString("room_id", modelClassRoom.getClassroom_id());
					DHRosterUIUtils.startActivity(getActivity(), VisitorsLessonDetailActivity.class, bundle);
					// 行为上报
					CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.tag_NewClassType, modelClassRoom.getClassroom_id(), ReportConstant.event_click, "");
				}
			}
		});
	}

	/**
	 * Runs on a worker thread. On ApiException a result without rooms is sent, so the handler
	 * dismisses the progress dialog and refresh indicator and shows the error view.
	 */
	public void getClassRoomList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getActivity().getApplication();
					Message msg = new Message();
					msg.obj = app.getUsers().getClassRoomList("classroom/index");
					msg.what = CLASSLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = new Object[] { null, null };
					msg.what = CLASSLIST;
					uiHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * The page parameter shadows the field and is sent as a decimal string, so 3 becomes "3";
	 * pull-up passes an empty crt_id. A failure posts {null}, which the handler turns into the
	 * error view.
	 */
	public void refreshClassRoomList(final String crt_id, final int page) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RosterApplication app = (RosterApplication) getActivity().getApplication();
					Message msg = new Message();
					msg.obj = app.getUsers().refreshClassRoomList(crt_id, page + "", "classroom/list");
					msg.what = REFRESH_CLASSLIST;
					uiHandler.sendMessage(msg);
				} catch (ApiException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = new Object[] { null };
					msg.what = REFRESH_CLASSLIST;
					uiHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Pull-down reloads the full index, with types and the first rows, rather than calling
			// refreshClassRoomList.
			page = 1;
			getClassRoomList();
			// 行为上报
			CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.modules_class, "", ReportConstant.event_downSlide, "");
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// page is raised before the request, so from page 1 a pull-up asks for page 2, and
			// handleMessage then sees page != 1 and appends.
			page += 1;
			refreshClassRoomList("", page);
			// 行为上报
			CommonUtils.reportAppInfo(ReportConstant.modules_class, ReportConstant.modules_class, "", ReportConstant.event_upSlide, "");
		}
	}

	/**
	 * 
	 * 处理列表
	 */

	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CLASSLIST) {// 课程列表
				// 关闭转起
				ProgressUtil.dismissProgressDialog();
				if (msg.obj != null) {
					Object[] objects = (Object[]) msg.obj;
					List<ModelClassType> classTypes = (List<ModelClassType>) objects[0];
					List<ModelClassRoom> classRoomLists = (List<ModelClassRoom>) objects[1];
					// Class types are replaced only when the response has at least one; an empty
					// or missing list keeps the current grid.
					if (classTypes != null && classTypes.size() > 0) {
						classTypeAdapter.setUsers(classTypes);
						classTypeAdapter.notifyDataSetChanged();
					}
					// A null room list, which is also what a failed request sends, shows a toast,
					// hides the loading view, installs errorView as the empty view and ends the
					// refresh.
					if (classRoomLists == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
					} else {
						// 加载空数据时,需要把提示取消
						if (classRoomLists.size() == 0) {
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(null);
						}
						// Page 1 replaces the rows: classRoomList becomes the received list object
						// and the adapter's list is cleared and refilled from it. Other pages
						// append the same rows to both, keeping click indexes and adapter rows
						// aligned.
						if (page == 1) {// 第一页
							classRoomList.clear();
							classRoomList = classRoomLists;
							adapter.getList().clear();
							adapter.getList().addAll(classRoomList);
						} else {
							classRoomList.addAll(classRoomLists);
							adapter.getList().addAll(classRoomLists);
						}
						adapter.notifyDataSetChanged();
						pull_refresh_list.onRefreshComplete();
					}
				}
			} else if (msg.what == REFRESH_CLASSLIST) {
				// 关闭转起
				ProgressUtil.dismissProgressDialog();
				// Handled the same as CLASSLIST minus the class types, which this payload lacks.
				if (msg.obj != null) {
					Object[] objects = (Object[]) msg.obj;
					List<ModelClassRoom> classRoomLists = (List<ModelClassRoom>) objects[0];
					if (classRoomLists == null) {
						ToastUtil.showCustomToast(getActivity(), "获取数据错误!!", 3, 1);
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();
					} else {
						// 加载空数据时,需要把提示取消
						if (classRoomLists.size() == 0) {
							loadingView.setVisibility(View.GONE);
							pull_refresh_list.setEmptyView(null);
						}
						if (page == 1) {// 第一页
							classRoomList.clear();
							classRoomList = classRoomLists;
							adapter.getList().clear();
							adapter.getList().addAll(classRoomList);
						} else {
							classRoomList.addAll(classRoomLists);
							adapter.getList().addAll(classRoomLists);
						}
						adapter.notifyDataSetChanged();
						pull_refresh_list.onRefreshComplete();
					}
				}
			}
		}
	}

	@Override
	public void initData() {
		// Resets paging and loads the classroom index from page 1.
		page = 1;
		getClassRoomList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
