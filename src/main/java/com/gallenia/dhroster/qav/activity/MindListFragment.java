/*
 * Shows a paged list of reward entries for one group. Each row has the sender's avatar, name, corp
 * and position, the gifts sent with their counts, and a price. initData loads the first page,
 * pull-down reloads from page 1 and pull-up appends the next page. Every request goes through
 * getGroupReward, whose handler passes results to initUI or refreshCommentList according to the
 * request type. Those two methods keep the fragment's mindList, the adapter's own list and the
 * page counter in step, and they switch the list's empty view between the loading, empty and error
 * layouts.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.GlobalConfiguration;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.base.RosterFragment;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.bean.MindListEntity;
import com.gallenia.dhroster.im.bean.MindListGiftEntity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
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

public class MindListFragment extends RosterFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Becomes the pull list's empty view when the first page comes back empty; errorView replaces
	 * it when a request fails or its response throws while being handled.
	 */
	View emptyView;
	View errorView;
	PullToRefreshListView pull_refresh_list;

	private ListView listView;

	private MindListAdapter adapter;
	/**
	 * The fragment's copy of the loaded entries; the adapter holds a separate list that initUI and
	 * refreshCommentList fill alongside it.
	 */
	private List<MindListEntity> mindList;

	private Activity activity;
	
	public static final String LIVE_ID = "live_id";
	public static final String GROUP_ID = "group_id";
	private String live_id;
	private String group_id;	
	
	/**
	 * Request types for getGroupReward: INIT_MIND_LIST replaces the list through initUI, and
	 * REFRESH_MIND_LIST appends through refreshCommentList.
	 */
	private final int INIT_MIND_LIST = 1000;
	private final int REFRESH_MIND_LIST = 2000;
	
	/**
	 * Next page to request, starting at 1. It advances only after a non-empty page is shown, and
	 * pull-down resets it to 1. Example: the first load asks for page 1 and leaves 2, then each
	 * pull-up asks for 2, 3 and so on.
	 */
	private int page = 1;
	
	private void initEmptyView() {
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mini_empty, null);
		errorView = LayoutInflater.from(getActivity()).inflate(R.layout.network_error_layout, null);
	}
	
	@Override
	public void initListener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<MindListEntity> list = adapter.getList();
				// Click positions count the header rows, so two are subtracted to get the entry
				// index. Position 2 opens entry 0, and header positions or positions past the end
				// fall outside the list and do nothing.
				int index = position - 2;
				if (index >= 0 && index < list.size()) {
					Bundle bundle = new Bundle();
					bundle.putString("friendId", list.get(index)
							.getUser_id());
					DHRosterUIUtils.startActivity(activity,
							NoFriendDetailActivity.class, bundle);
				}
			}
		});

	}

	@Override
	public void onResume () {
		super.onResume();
	}

	@Override
	public void initData() {

		// Without a group id nothing is requested, and the list keeps the loading view as its
		// empty view.
		if (!StringUtils.isEmpty(group_id)) {
			getGroupReward(INIT_MIND_LIST);
		}
	}

	@Override
	public void initView() {

		// activity must be set before the adapter is built, because the adapter's constructor and
		// its image loading both use it.
		activity = getActivity();
		initEmptyView();
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The loading view stays as the empty view until the first response swaps in the empty or
		// error layout.
		pull_refresh_list.setEmptyView(loadingView);
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		
		// 设置listView表头
		View v = new View(activity);
		// The header is a plain 8dp spacer row; it is one of the two rows the click handler
		// subtracts from the position.
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DHRosterUIUtils.dip2px(activity, 8));
		v.setLayoutParams(p);
		v.setBackground(new ColorDrawable(getResources().getColor(R.color.bg_color_main2)));
		// Added before setAdapter, which older Android versions require for list headers.
		listView.addHeaderView(v);
		mindList = new ArrayList<MindListEntity>();
		// The adapter gets its own list rather than mindList, so the two lists are filled
		// separately.
		adapter = new MindListAdapter(new ArrayList<MindListEntity>());
		listView.setAdapter(adapter);

	}

	@Override
	public void initIntentData() {

		activity = getActivity();
		Bundle arguments = getArguments();
		if (arguments != null) {
			// If there are no arguments, group_id stays null.
			group_id = arguments.getString("groupid");
		}

	}

	/**
	 * Renders one row per entry in its own list and reuses rows through a ViewHolder stored as the
	 * view's tag.
	 */
	class MindListAdapter extends BaseAdapter {

		private List<MindListEntity> list;

		private LayoutInflater inflater;

		public MindListAdapter(List<MindListEntity> list) {
			inflater = LayoutInflater.from(activity);
			this.list = list;
		}

		public List<MindListEntity> getList() {
			return list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated and its child views are looked up once; a recycled row takes
			// them back from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mind_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.img_avatar);
				holder.mindgift_layout = (LinearLayout) convertView
						.findViewById(R.id.mindgift_layout);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MindListEntity mindListEntity = list.get(position);

			if (mindListEntity != null) {

				holder.name.setText(mindListEntity.getTruename());
				// The info line joins corp and position with a bar, so corp X and position Y give
				// "X | Y".
				holder.info.setText(mindListEntity.getCorp() + " | "
							+ mindListEntity.getPosition());

				// 加载头像
				String avatarUrl = OSSUtil.getSmallHeadUrl(mindListEntity
						.getAvatar());
				// The avatar loads the small-size URL cropped to a circle, with the default user
				// icon shown while loading and on error.
				Glide.with(activity).load(avatarUrl)
						.placeholder(R.drawable.user_icon).crossFade()
						.transform(new GlideCircleTransform(activity))
						.error(R.drawable.user_icon).into(holder.avatar);
				
				// 加入所有礼物
				holder.mindgift_layout.removeAllViews();
				// The row's earlier gift views were removed just above, so a recycled row shows
				// only this entry's gifts; a null gift list leaves the strip empty.
				if (mindListEntity.getMindList() != null) {
					for (MindListGiftEntity mindListGiftEntity : mindListEntity
							.getMindList()) {
						holder.mindgift_layout.addView(getGiftItem(mindListGiftEntity));
					}
				}
				
				// The unit text is appended directly after the price, with no space.
				holder.price.setText(mindListEntity.getPrice() + "黑豆");
			}

			return convertView;

		}

		private class ViewHolder {
			ImageView avatar;

			LinearLayout mindgift_layout;

			TextView info;

			TextView name;
			
			TextView price;

		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.live_mind_list_fragment;
	}

	/**
	 * Handles pull-up results; page is 1 here only when no page has been shown yet. A null or
	 * empty page only ends the refresh, so page stays the same and the same page is requested next
	 * time.
	 */
	private void refreshCommentList(List<MindListEntity> mindListEntity) {
		if (mindListEntity == null || mindListEntity.size() == 0) {
			pull_refresh_list.onRefreshComplete();

			return;
		}
		List<MindListEntity> tempMindList = mindListEntity;

		// For page 1 the old mindList is emptied, the response list itself becomes mindList, and
		// the adapter's list is refilled from it. Later pages are appended to both lists.
		if (page == 1) {
			mindList.clear();
			mindList = tempMindList;
			adapter.getList().clear();
			adapter.getList().addAll(mindList);
		} else {
			mindList.addAll(tempMindList);
			adapter.getList().addAll(tempMindList);
		}
		// Advances only after a non-empty page; for example, after pages 1 and 2 are shown, page
		// is 3.
		page++;
		adapter.notifyDataSetChanged();
		pull_refresh_list.onRefreshComplete();
		return;
	}

	/**
	 * Shows a fresh first page. Null or empty results switch to the empty layout and leave page
	 * unchanged. Otherwise both lists are cleared and refilled with the results, and page moves
	 * past the page just loaded.
	 */
	private void initUI(List<MindListEntity> mindListEntity) {

		if (mindListEntity == null || mindListEntity.size() == 0) {
			pull_refresh_list.setEmptyView(emptyView);
			pull_refresh_list.onRefreshComplete();
			return;
		}

		List<MindListEntity> tempMindList = mindListEntity;

		mindList.clear();
		mindList.addAll(tempMindList);
		adapter.getList().clear();
		adapter.getList().addAll(tempMindList);
		adapter.notifyDataSetChanged();
		pull_refresh_list.onRefreshComplete();
		page++;
		return;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// adapter is null until initView runs, so a pull before then is ignored. Pull-down resets
		// page to 1 and reloads through initUI.
		if (adapter != null) {
			page = 1;
			getGroupReward(INIT_MIND_LIST);

		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests the current page, which already points one past the last page shown,
		// and appends it.
		if (adapter != null) {
			getGroupReward(REFRESH_MIND_LIST);

		}
	}

	/**
	 * Requests the current page for group_id and live_id. Nothing is requested while the
	 * configuration's hidden flag equals 1.
	 */
	private void getGroupReward(final int type) {
		
		if (1 == GlobalConfiguration.getInstance().getHeiDouHidden()) {
			return;
		}
		
		ChatApi.getGroupReward(group_id, live_id, page,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						byte[] rawResult = responseBody;
						String result = new String(rawResult);
						LogFactory.createLog("getGroupReward").d(
								"remote result:friend" + result);
						// The parsed map holds code and msg, and for code 0 it also holds
						// mindListEntityList.
						Map<String, Object> map = ImJsonParse.getJsonParse()
								.parseMindList(result);

						try {
							int code;
							String msg;
							List<MindListEntity> mindList;
							// A missing or non-integer code throws here, and the catch below
							// passes the exception to onFailure.
							code = (Integer) map.get("code");
							msg = (String) map.get("msg");
							if (code == 0) {
								mindList = (List<MindListEntity>) map
										.get("mindListEntityList");
								if (type == INIT_MIND_LIST) {
									initUI(mindList);
								} else {
									refreshCommentList(mindList);
								}

							} else if (code == 2000) {
								// Code 2000 is sent to the application handler as a
								// TOKEN_CODE_ERROR message that carries the code.
								Message message = new Message();
								message.what = AppConstant.TOKEN_CODE_ERROR;
								message.obj = code;
								RosterApplication.getContext().handler
										.sendMessage(message);

							} else {
								// Any other code shows the server's message as a toast.
								ToastUtil.showToast(activity, msg);
							}

						} catch (Exception e) {
							// Json解析异常的情况
							onFailure(statusCode, headers, responseBody, e);
						}

					}

					// Logs the stack trace, ends the refresh and uses the error view as the empty
					// view. The list and page are left as they were.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 网络连接或解析异常的情况
						error.printStackTrace();
						pull_refresh_list.setEmptyView(errorView);
						pull_refresh_list.onRefreshComplete();

					}

				});

	}

	/**
	 * Builds one gift cell with the gift's image, falling back to a default drawable, and its
	 * count written as X plus the number, so 3 gives X3. It is inflated with no parent, and the
	 * caller adds it to the row's gift strip.
	 */
	private LinearLayout getGiftItem(MindListGiftEntity giftEntity){
		LinearLayout view = (LinearLayout) LayoutInflater.from(
				activity).inflate(R.layout.mindlist_gift_item, null);
		ImageView item_icon = (ImageView) view
				.findViewById(R.id.ItemImage);
		TextView gift_count = (TextView) view
				.findViewById(R.id.ItemText);
		
		Glide.with(activity).load(giftEntity.getImgUrl())
				.crossFade()
				.placeholder(R.drawable.p_hg).error(R.drawable.p_hg)
				.into(item_icon);
		
		gift_count.setText("X" + giftEntity.getCount());
		
		return view;
	}
}
