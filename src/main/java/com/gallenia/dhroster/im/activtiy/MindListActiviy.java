/*
 * Shows a paged list of users with their gifts for one group and live room, fetched from
 * ChatApi.getGroupReward. onResume and pull-down reload from page 1 with INIT_MIND_LIST, and
 * pull-up asks for the current page with REFRESH_MIND_LIST. The response handler parses the JSON
 * and sends the entries to initUI or refreshCommentList by that type tag. Both of those fill
 * mindList and the adapter's own list, then advance the shared page counter. MindListAdapter draws
 * each row with an avatar, company and position, a row of gift icons with counts, and a price.
 */
package com.gallenia.dhroster.im.activtiy;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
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

/**
 * 直播间心意榜
 */

public class MindListActiviy extends RosterAbscractActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Intent extra keys that initData reads the request parameters from.
	 */
	public static final String GROUP_ID = "group_id";
	public static final String LIVE_ID = "live_id";

	private Activity activity;

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;

	@InjectView(R.id.close_iv)
	ImageButton close_iv;

	/**
	 * Type tags passed through getGroupReward to the response handler: INIT replaces the list,
	 * REFRESH appends a page.
	 */
	private final int INIT_MIND_LIST = 1000;
	private final int REFRESH_MIND_LIST = 2000;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	private MindListAdapter adapter;
	private List<MindListEntity> mindList;

	private ListView listView;

	private String group_id;
	private String live_id;

	/**
	 * Next page to request, starting at 1. For example, onResume sets 1 and a non-empty first load
	 * makes it 2; a pull-up then requests page 2 and, if entries come back, makes it 3.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// initView must run before initListener, because initListener attaches to listView, which
		// initView assigns.
		initView();
		setTitle();
		initListener();
	}

	private void initListener() {
		// listView点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<MindListEntity> list = adapter.getList();
				// Row positions are shifted by one and position 0 is ignored. Tapping position 3
				// opens the user at list index 2.
				if (position > 0 && list.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("friendId", list.get(position - 1)
							.getUser_id());
					DHRosterUIUtils.startActivity(activity,
							NoFriendDetailActivity.class, bundle);
				}
			}
		});
		// Sends clicks on the close button to onClick below, which calls dispose.
		close_iv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means every return to the screen reloads from the first page rather than
		// keeping earlier pages.
		page = 1;
		initData();
	}

	private void initData() {
		// No request is made without extras or with an empty group id. live_id is passed on as
		// read, even if it is absent.
		if (DHRosterUIUtils.hasBundle(activity)) {
			group_id = getIntent().getExtras().getString(GROUP_ID);
			live_id = getIntent().getExtras().getString(LIVE_ID);
			if (!StringUtils.isEmpty(group_id)) {
				getGroupReward(INIT_MIND_LIST);
			}
		}
	}

	private void initView() {
		// Shows loadingView while the list is empty; initUI swaps in emptyView once a first load
		// returns no entries.
		pull_refresh_list.setEmptyView(loadingView);
		// 设置刷新模式
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		// With Mode.BOTH, pull-down calls onPullDownToRefresh and pull-up calls onPullUpToRefresh
		// on this activity.
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		// 设置分割线
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bg_color_main1)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		listView.setVisibility(View.GONE);
		mindList = new ArrayList<MindListEntity>();
		// The adapter gets its own list, separate from mindList; the load methods update both side
		// by side.
		adapter = new MindListAdapter(new ArrayList<MindListEntity>());
		listView.setAdapter(adapter);
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getTitleCenter());
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
		return R.layout.live_mind_list_activity_dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			dispose();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays a slide-out-to-bottom exit with no enter animation on every finish, including the
		// one from dispose.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	/**
	 * Single exit path for the title's left icon, the close button and the back key: it
	 * unregisters from AppManager, then finishes.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up and consumed, so the exit goes through dispose instead of
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dispose();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}


	/**
	 * Handles a pull-up page. An empty or null result only stops the spinner and leaves page as it
	 * is, so the next pull-up asks for the same page again. On page 1 the contents are replaced;
	 * otherwise they are appended. Either way page then advances.
	 */
	private void refreshCommentList(List<MindListEntity> mindListEntity) {
		// 首先判断取到的条目是否不为null并且数量不为0
		if (mindListEntity == null || mindListEntity.size() == 0) {
			pull_refresh_list.onRefreshComplete();
		} else {
			List<MindListEntity> tempMindList = mindListEntity;
			if (page == 1) {
				mindList.clear();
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
	}

	/**
	 * Handles a first or pull-down load. An empty result switches the placeholder to emptyView.
	 * Otherwise it replaces both lists with the entries and moves page from 1 to 2.
	 */
	private void initUI(List<MindListEntity> mindListEntity) {
		if (mindListEntity == null || mindListEntity.size() == 0) {
			pull_refresh_list.setEmptyView(emptyView);
			pull_refresh_list.onRefreshComplete();
		} else {
			List<MindListEntity> tempMindList = mindListEntity;
			mindList.clear();
			mindList.addAll(tempMindList);
			adapter.getList().clear();
			adapter.getList().addAll(tempMindList);
			adapter.notifyDataSetChanged();
			pull_refresh_list.onRefreshComplete();
			page++;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Pull-down starts over at page 1, so initUI replaces rather than appends.
			page = 1;
			getGroupReward(INIT_MIND_LIST);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// Pull-up keeps the current page, which the last successful load already advanced past
			// the shown data.
			getGroupReward(REFRESH_MIND_LIST);
		}
	}

	/**
	 * 获取心意榜单
	 */
	private void getGroupReward(final int type) {

		ChatApi.getGroupReward(group_id, live_id, page,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String result = new String(responseBody);
						LogFactory.createLog("RosterAbscractActivity").d(
								"remote result:friend" + result);
						Map<String, Object> parsed = ImJsonParse.getJsonParse()
								.parseMindList(result);
						// Any cast or unboxing failure below, such as a missing code making the
						// Integer unboxing throw, is routed to onFailure so the spinner still
						// stops.
						try {
							Map<String, Object> data = parsed;
							int code = (Integer) data.get("code");
							String msg = (String) data.get("msg");
							if (code == 0) {
								// The parsed map carries the entries under mindListEntityList; the
								// type tag captured from the caller picks the handler.
								List<MindListEntity> mindList = (List<MindListEntity>) data
										.get("mindListEntityList");
								if (type == INIT_MIND_LIST) {
									initUI(mindList);
								} else {
									refreshCommentList(mindList);
								}
							} else if (code == 2000) {
								pull_refresh_list.onRefreshComplete();
								Message message = new Message();
								message.what = AppConstant.TOKEN_CODE_ERROR;
								message.obj = code;
								RosterApplication.getContext().handler
										.sendMessage(message);
							} else {
								// 访问出错
								pull_refresh_list.onRefreshComplete();
								// Any other non-zero code shows the server's msg text as a toast.
								ToastUtil.showToast(activity, msg);
							}
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						error.printStackTrace();
						// Stops the refresh indicator on failure so a pull does not stay spinning.
						pull_refresh_list.onRefreshComplete();
					}
				});
	}

	/*
	 * 
	 * 定制Adapter
	 */
	class MindListAdapter extends BaseAdapter {
		/**
		 * Uses the activity's context for inflation, so rows share the activity's theme.
		 */
		private LayoutInflater inflater = LayoutInflater.from(activity);
		private List<MindListEntity> list;

		// 获取数据列表
		public List<MindListEntity> getList() {
			return list;
		}

		// 构造函数
		public MindListAdapter(List<MindListEntity> list) {
			this.list = list;
		}

		// 获取总数
		@Override
		public int getCount() {
			return list.size();
		}

		// 获取某一位置的值
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		// 获取某一位置的ID
		@Override
		public long getItemId(int position) {
			// Uses the row position as the id; ids are not stable across reloads.
			return position;
		}

		// 刷新数据
		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Rows are inflated without a parent, and the holder is stored in the tag so
				// recycled rows skip the view lookups.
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
				// 公司 职位
				holder.info.setText(mindListEntity.getCorp() + " | "
						+ mindListEntity.getPosition());
				// Loads a small version of the avatar URL via OSSUtil, cropped to a circle, with
				// user_icon as both placeholder and error image.
				String avatarUrl = OSSUtil.getSmallHeadUrl(mindListEntity
						.getAvatar());
				Glide.with(activity).load(avatarUrl)
						.placeholder(R.drawable.user_icon).crossFade()
						.transform(new GlideCircleTransform(activity))
						.error(R.drawable.user_icon).into(holder.avatar);
				// A recycled row still holds the previous entry's gift icons, so they are cleared
				// before this entry's gifts are added.
				holder.mindgift_layout.removeAllViews();
				if (mindListEntity.getMindList() != null) {
					for (MindListGiftEntity mindListGiftEntity : mindListEntity
							.getMindList()) {
						holder.mindgift_layout
								.addView(getGiftItem(mindListGiftEntity));
					}
				}
				// Shows the price with the unit suffix appended, e.g. 50 becomes "50黑豆".
				holder.price.setText(mindListEntity.getPrice() + "黑豆");
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so getView looks them up only once per inflated row.
		 */
		private class ViewHolder {
			ImageView avatar;
			TextView name;
			TextView info;
			TextView price;
			LinearLayout mindgift_layout;
		}
	}


	/**
	 * Builds one gift cell with an icon loaded from the gift's image URL (p_hg while loading or on
	 * error) and a count label, e.g. count 3 shows "X3".
	 */
	private LinearLayout getGiftItem(MindListGiftEntity giftEntity) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity)
				.inflate(R.layout.mindlist_gift_item, null);
		ImageView item_icon = (ImageView) view.findViewById(R.id.ItemImage);
		TextView gift_count = (TextView) view.findViewById(R.id.ItemText);
		Glide.with(activity)
				.load(giftEntity.getImgUrl())
				.crossFade()
				.placeholder(R.drawable.p_hg).error(R.drawable.p_hg)
				.into(item_icon);
		gift_count.setText("X" + giftEntity.getCount());
		return view;
	}
}
