/*
 * Shows, in a full-width popup, the list of rewards given in one live session, fetched page by
 * page from ChatApi.getGroupReward for the given group and live ids. The constructor builds the
 * views, wires the list and close listeners, configures the window, then requests the first page.
 * Pull-down resets the page to 1 and reloads, while pull-up asks for the current page. Each
 * response is handled in one place: code 0 passes the list to initUI for a first load or to
 * refreshCommentList for more rows, code 2000 forwards a token error to the application handler,
 * and any other code shows the server message. page holds the next page to request and moves
 * forward only after a non-empty result.
 */
package com.gallenia.dhroster.qav.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.bean.MindListEntity;
import com.gallenia.dhroster.im.bean.MindListGiftEntity;
import com.gallenia.dhroster.oss.OSSUtil;
import com.gallenia.dhroster.ui.activity.chat.NoFriendDetailActivity;
import com.gallenia.dhroster.ui.dialog.LoadingView;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.DHRosterUnit;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.ImJsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 直播打赏列表
 */
public class MindListPopupWindow extends PopupWindow implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private Activity activity;
	private View popupWindow_view, emptyView;
	private LoadingView loadingView;
	/**
	 * Request-type tags passed through getGroupReward; they pick how a result is applied and
	 * whether stopLoading swaps in the empty layout.
	 */
	private final int INIT_MIND_LIST = 1000, REFRESH_MIND_LIST = 2000;
	private MindListPopupWindow rewardPopupWindow;
	private PullToRefreshListView pull_refresh_list;
	private ImageButton close_iv;
	private ListView listView;
	/**
	 * Mirrors the loaded rows, but the rows on screen come from the adapter's own list.
	 */
	private List<MindListEntity> mindList;
	private MindListAdapter adapter;
	/**
	 * One-based number of the next page to request; incremented only after a non-empty page has
	 * been applied.
	 */
	private int page = 1;
	private String live_id, group_id;

	public MindListPopupWindow(Activity activity, String group_id,
			String live_id) {
		this.live_id = live_id;
		this.group_id = group_id;
		rewardPopupWindow = this;
		this.activity = activity;
		init();
	}

	private void init() {
		initPopuWindow();
		initView();
		initListener();
		initBaseSetting();
		getGroupReward(INIT_MIND_LIST);
	}

	private void initView() {
		// The loading view acts as the list's empty view until a response arrives; initUI and
		// stopLoading replace it with the empty layout when there is nothing to show.
		pull_refresh_list.setEmptyView(loadingView);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
		// below.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		// 设置滑动列表divider
		listView.setDivider(new ColorDrawable(activity.getResources().getColor(
				R.color.c_divider_black)));
		// A height of 0 dp hides the dividers, whatever the color set above.
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		listView.setVisibility(View.GONE);
		mindList = new ArrayList<MindListEntity>();
		// The adapter gets its own list, so clearing or reassigning mindList does not change the
		// rows shown.
		adapter = new MindListAdapter(new ArrayList<MindListEntity>());
		listView.setAdapter(adapter);
	}

	private void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<MindListEntity> list = adapter.getList();
				// Clicked positions are offset by one: position 0 is ignored and position n opens
				// the entry at index n-1, so a click at position 3 uses list.get(2).
				if (position > 0 && list.size() > 0) {
					Bundle bundle = new Bundle();
					// Opens NoFriendDetailActivity with the rewarding user's id under the key
					// "friendId".
					bundle.putString("friendId", list.get(position - 1).getUser_id());
					DHRosterUIUtils.startActivity(activity, NoFriendDetailActivity.class, bundle);
				}
			}
		});

		close_iv.setOnClickListener(this);
	}

	private void initPopuWindow() {
		loadingView = new LoadingView(activity);
		emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty,
				null);
		popupWindow_view = LayoutInflater.from(activity).inflate(
				R.layout.live_mind_list_activity_dialog, null, false);
		pull_refresh_list = (PullToRefreshListView) popupWindow_view
				.findViewById(R.id.pull_refresh_list);
		close_iv = (ImageButton) popupWindow_view.findViewById(R.id.close_iv);

	}

	private void initBaseSetting() {
		popupWindow_view.setFocusableInTouchMode(true);
		this.setContentView(popupWindow_view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Sets the host activity window to full opacity when the popup is set up, so the window is
		// not dimmed.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		activity.getWindow().setAttributes(params);
		this.setAnimationStyle(R.style.AnimationFade);
		this.update();

		// A touch that reaches the content view itself, not consumed by a child, closes the popup;
		// returning false does not consume the event.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closePopupWindow();
				return false;
			}
		});

		// Any key clears the popup's focusable flag; only the back key closes it and is consumed,
		// and a second call on key up does nothing because of the isShowing guard.
		popupWindow_view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				setFocusable(false);
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closePopupWindow();
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * Does nothing unless the popup is showing; it restores full window opacity before dismissing.
	 */
	public void closePopupWindow() {
		if (rewardPopupWindow != null && rewardPopupWindow.isShowing()) {
			// 恢复
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
			rewardPopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			closePopupWindow();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles pull-up results. A null or empty page only ends the refresh animation and leaves
	 * page unchanged, so the next pull-up asks for the same page again. On page 1 the rows are
	 * replaced, otherwise appended: with page at 2 and 10 new entries the adapter grows by 10 and
	 * page becomes 3.
	 */
	private void refreshCommentList (List<MindListEntity> mindListEntity) {
		if (mindListEntity == null || mindListEntity.size() == 0) {
			pull_refresh_list.onRefreshComplete();
			return;
		}
		List<MindListEntity> tempMindList = mindListEntity;
		if (page == 1) {
			mindList.clear();
			// mindList now refers to the response list itself rather than a copy; the old list was
			// cleared just before.
			mindList = tempMindList;
			adapter.getList().clear();
			adapter.getList().addAll(mindList);

		} else {
			mindList.addAll(tempMindList);
			adapter.getList().addAll(tempMindList);
		}
		page++;
		adapter.notifyDataSetChanged();
		pull_refresh_list.onRefreshComplete();
	}
	/**
	 * Handles the first load and each pull-down. A null or empty result swaps in the empty layout
	 * and returns without touching the rows, so rows from an earlier load stay on screen;
	 * otherwise the rows are replaced and page moves from 1 to 2.
	 */
	private void initUI (List<MindListEntity> mindListEntity) {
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
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Resets paging so the reload starts from the first page; the result replaces the rows
			// through initUI.
			page = 1;
			getGroupReward(INIT_MIND_LIST);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Requests the current page number, which earlier successful loads have already moved
			// past the last loaded page.
			getGroupReward(REFRESH_MIND_LIST);
		}
	}

	/**数据适配器*/
	class MindListAdapter extends BaseAdapter{
		private LayoutInflater inflater = LayoutInflater.from(activity);
		private List<MindListEntity> list;

		public MindListAdapter (List<MindListEntity> list){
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
			// Row ids are just the positions, not stable entity ids.
			return position;
		}

		public void refresh(){
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard view recycling: new rows are inflated once and their child views cached in
			// a ViewHolder stored as the tag, while reused rows fetch that holder back.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.mind_list_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.info = (TextView) convertView.findViewById(R.id.info);
				holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
				holder.mindgift_layout = (LinearLayout) convertView.findViewById(R.id.mindgift_layout);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			MindListEntity mindListEntity =  list.get(position);
			if (mindListEntity != null) {
				holder.name.setText(mindListEntity.getTruename());
				holder.info.setText(mindListEntity.getCorp() + " | " + mindListEntity.getPosition());
				// Loads a small version of the avatar, derived by OSSUtil from the stored avatar
				// value.
				String avatarUrl = OSSUtil.getSmallHeadUrl(mindListEntity.getAvatar());
				Glide.with(activity)
						.load(avatarUrl)
						.placeholder(R.drawable.user_icon)
						.crossFade()
						.transform(
								new GlideCircleTransform(
										activity))
						.error(R.drawable.user_icon).into(holder.avatar);
				// Recycled rows still hold the previous entry's gift views, so they are removed
				// before the current entry's gifts are added.
				holder.mindgift_layout.removeAllViews();
				if (mindListEntity.getMindList() != null) {
					for (MindListGiftEntity mindListGiftEntity: mindListEntity.getMindList()) {
						holder.mindgift_layout.addView(getGiftItem(mindListGiftEntity));
					}
				}
				// Shows the reward total followed by a fixed unit label.
				holder.price.setText(mindListEntity.getPrice() + "黑豆");
			}
			return convertView;
		}

		private class ViewHolder {
			TextView name;
			TextView info;
			ImageView avatar;
			LinearLayout mindgift_layout;
			TextView price;
		}
	}

	/**
	 * Sends the page value current at call time; the callback routes the result by type and never
	 * changes page itself, that is left to initUI and refreshCommentList.
	 */
	private void getGroupReward(final int type) {
		ChatApi.getGroupReward(group_id, live_id, page,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String result = new String(responseBody);
						LogFactory.createLog("getGroupReward").d(
								"remote result:friend" + result);
						Map<String, Object> map = ImJsonParse.getJsonParse()
								.parseMindList(result);
						// Any exception inside this block, for example a missing code or a field
						// of an unexpected type, is routed to onFailure so the loading state still
						// ends; a failure inside parseMindList above is not caught here.
						try {
							int code = (Integer) map.get("code");
							String msg = (String) map.get("msg");
							List<MindListEntity> mindList;
							if (code == 0) {
								mindList = (List<MindListEntity>) map
										.get("mindListEntityList");
								if (type == INIT_MIND_LIST) {
									initUI(mindList);
								} else {
									refreshCommentList(mindList);
								}
							}else if(code == 2000){
								// Token errors go to the application's shared handler as a
								// TOKEN_CODE_ERROR message carrying the code, and the list only
								// stops loading.
								Message message = new Message();
								message.what = AppConstant.TOKEN_CODE_ERROR;
								message.obj = code;
								RosterApplication.getContext().handler.sendMessage(message);
								stopLoading(type);
							} else {
								ToastUtil.showToast(activity, msg);
								stopLoading(type);
							}
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						// Ends the refresh animation and, for a first load or pull-down, shows the
						// empty layout.
						stopLoading(type);

					}

				});
	}

	/**
	 * Only first-load and pull-down failures swap in the empty layout; a failed pull-up keeps the
	 * current rows and just ends the refresh.
	 */
	private void stopLoading(int type) {
		if (type == INIT_MIND_LIST) {
			pull_refresh_list.setEmptyView(emptyView);
		}
		pull_refresh_list.onRefreshComplete();
	}

	/**
	 * Builds one gift view per reward gift, with the gift image (a default icon while loading or
	 * on error) and its count as "X" followed by the number, for example "X3".
	 */
	private LinearLayout getGiftItem(MindListGiftEntity giftEntity){
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.mindlist_gift_item,null);
		ImageView item_icon = (ImageView) view.findViewById(R.id.ItemImage);
		TextView gift_count = (TextView) view.findViewById(R.id.ItemText);
		Glide.with(activity)
				.load(giftEntity.getImgUrl())
				.crossFade()
				.placeholder(R.drawable.p_hg)
				.error(R.drawable.p_hg)
				.into(item_icon);

		gift_count.setText("X" + giftEntity.getCount());
		return view;
	}
}
