/*
 * Lists the live rooms of one room id and lets the user enter a room or open the page that creates
 * one. onCreate builds the header, list and title, and onResume reloads each time the screen
 * returns. initData reads room_id and room_name from the intent extras, and getLaunchLive requests
 * the list, whose success path hands the entries to handlerData. The adapter and the item-click
 * listener share liveListItemEntityList by reference, so both see what handlerData's clear and
 * addAll leave there. Pull-to-refresh is disabled and its callbacks do nothing.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.qav.bean.LiveListItemEntity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.LiveUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class LaunchLiveActiviy extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String ROOM_ID = "room_id";

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.empty_launch_lay)
	RelativeLayout empty_launch_lay;
	@InjectView(R.id.empty_launch_tv)
	TextView empty_launch_tv;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	private final int INIT_MIND_LIST = 1000;
	/**
	 * Sent as Message.what to the application handler when the server answers with code 2000.
	 */
	private final int REFRESH_MIND_LIST = 2000;
	private Activity activity;
	private String room_id;
	private ListView listView;
	private int page = 1;
	private View headView;
	private List<LiveListItemEntity> liveListItemEntityList;
	private String roomName;
	private LaunchLiveAdapter adapter;
	private TextView launch_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Registered here and removed again in dispose, which both the left icon and the back key
		// call.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initHeaderView();
		initView();
		setTitle();
		initListener();
	}

	private void initHeaderView() {
		headView = LayoutInflater.from(activity).inflate(R.layout.launch_live_activity_header, null);
		launch_tv = (TextView) headView.findViewById(R.id.launch_tv);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows below position 2 are ignored and the rest are shifted by two, so position 2
				// opens the room of the first entry and position 5 the room of the fourth.
				if (position < 2) {
					return;
				}
				LiveListItemEntity modelTheLive = liveListItemEntityList.get(position - 2);
				LiveUtils.startEnterLiveRoom(LaunchLiveActiviy.this, modelTheLive.getStudio_id());
			}
		});
		// The empty-state text and the header's text share onClick, and both open the create page.
		empty_launch_tv.setOnClickListener(this);
		launch_tv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list is requested again after returning from the create
		// page.
		page = 1;
		initData();
	}

	private void initData() {
		// Without extras, or with an empty room_id, nothing is requested and handlerData is never
		// reached.
		if (DHRosterUIUtils.hasBundle(activity)) {
			room_id = getIntent().getExtras().getString(ROOM_ID);
			roomName = getIntent().getExtras().getString("room_name");
			if (!StringUtils.isEmpty(room_id)) {
				getLaunchLive();
			}
		}
	}

	private void initView() {
		// The loading view serves as the list's empty view until handlerData hides it, and the
		// list itself stays gone until entries arrive.
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0.5f));// 设置分隔线的高度
		// The header is added before setAdapter, which older ListView versions require. It holds
		// launch_tv, the second way into the create page.
		listView.addHeaderView(headView);
		pull_refresh_list.setVisibility(View.GONE);
		empty_launch_lay.setVisibility(View.GONE);
		liveListItemEntityList = new ArrayList<LiveListItemEntity>();
		adapter = new LaunchLiveAdapter(liveListItemEntityList);
		listView.setAdapter(adapter);
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("发起直播");
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "心意榜单";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.launch_live_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_launch_tv:
		case R.id.launch_tv:
			Bundle bundle = new Bundle();
			// Passes on the same room id and name this screen was opened with.
			bundle.putString("room_id", room_id);
			bundle.putString("room_name", roomName);
			DHRosterUIUtils.startActivity(activity, CreateLiveRoomActiviy.class, bundle);
			break;
		default:
			break;
		}
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key disposes the activity and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dispose();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Wraps the list it is given without copying it, so changes made through getList show after
	 * notifyDataSetChanged.
	 */
	class LaunchLiveAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<LiveListItemEntity> list;

		public LaunchLiveAdapter(List<LiveListItemEntity> list) {
			inflater = LayoutInflater.from(activity);
			this.list = list;
		}

		public List<LiveListItemEntity> getList() {
			return list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.the_host_liveroom_listitem1, null);
				holder = new ViewHolder();
				holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
				holder.launch_live_tv = (TextView) convertView.findViewById(R.id.launch_live_tv);
				holder.top_line = convertView.findViewById(R.id.top_line);
				holder.bottom_line = convertView.findViewById(R.id.bottom_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final LiveListItemEntity liveListItemEntity = list.get(position);
			if (liveListItemEntity != null) {
				holder.content_tv.setText(liveListItemEntity.getStudio_title());
				// A status of "1" shows "+ 发起直播", while "2" or any other value shows "+ 继续直播".
				if (liveListItemEntity.getStudio_status().equals("1")) {
					holder.launch_live_tv.setText("+ 发起直播");
				} else {
					holder.launch_live_tv.setText("+ 继续直播");
				}
				// Recycled rows keep their old visibility, so every branch sets both lines: the
				// first row shows only the top line, the last only the bottom, and a middle row
				// neither. A one-item list matches position 0 and shows only the top line.
				if (position == 0) {
					holder.top_line.setVisibility(View.VISIBLE);
					holder.bottom_line.setVisibility(View.GONE);
				} else if (position == list.size() - 1) {
					holder.top_line.setVisibility(View.GONE);
					holder.bottom_line.setVisibility(View.VISIBLE);
				} else {
					holder.top_line.setVisibility(View.GONE);
					holder.bottom_line.setVisibility(View.GONE);
				}
				// A new listener is attached on each bind so the button enters the room of the
				// entry now shown, passing an extra "1" that the row click does not.
				holder.launch_live_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						  LiveUtils.startEnterLiveRoom(LaunchLiveActiviy.this, liveListItemEntity.getStudio_id(), "1");
					}
				});
			}
			return convertView;
		}

		private class ViewHolder {
			TextView launch_live_tv;
			TextView content_tv;
			View top_line;
			View bottom_line;
		}
	}

	/**
	 * A non-empty result replaces all entries and shows the list. Null or empty shows the empty
	 * layout but leaves earlier entries and the list's visibility as they were, and the loading
	 * view is hidden either way.
	 */
	private void handlerData(List<LiveListItemEntity> launchLiveEntities) {
		if (launchLiveEntities != null && launchLiveEntities.size() > 0) {
			adapter.getList().clear();
			adapter.getList().addAll(launchLiveEntities);
			adapter.notifyDataSetChanged();
			pull_refresh_list.setVisibility(View.VISIBLE);
			empty_launch_lay.setVisibility(View.GONE);
		} else {
			empty_launch_lay.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void getLaunchLive() {
		ChatApi.getLiveList(room_id, new AsyncHttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result = new String(arg2);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
				Map<String, Object> map = ImJsonParse.getJsonParse().parseGetliveList(result);
				try {
					// A missing code unboxes null and throws, and the catch routes that to
					// onFailure, as it does a failed cast.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						List<LiveListItemEntity> liveListItemEntityList = (List<LiveListItemEntity>) map.get("liveListItemEntityList");
						handlerData(liveListItemEntityList);
					} else {
						// Code 2000 goes to the application-wide handler instead of a toast.
						if (code == 2000) {
							Message message = new Message();
							message.what = REFRESH_MIND_LIST;
							message.obj = code;
							RosterApplication.getContext().handler.sendMessage(message);
						} else {
							ToastUtil.showToast(activity, msg);
						}
					}

				} catch (Exception e) {
					// Parse errors end up in the same place as transport failures, where the only
					// action is printing the stack trace.
					onFailure(arg0, arg1, arg2, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				arg3.printStackTrace();
			}
		});
	}
}
