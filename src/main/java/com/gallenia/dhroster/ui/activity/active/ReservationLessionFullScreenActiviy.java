/*
 * Full-screen list of reservation entries for one studio, reloaded each time the activity resumes.
 * onResume reads studio_id from the launching intent and calls getReservationList, which sends the
 * studio id through ChatApi. On a zero response code it replaces the list shared with
 * LessionAdapter, which draws each entry as a banner row with a circular image. Tapping a row
 * opens its link as an in-app scheme or in a web view. The back key, the left icon and the close
 * button all leave through dispose, whose finish slides the screen out downward, and pull-down
 * refresh reruns the same request.
 */
package com.gallenia.dhroster.ui.activity.active;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.GlideCircleTransform;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.CommonUtils;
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

public class ReservationLessionFullScreenActiviy extends RosterAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.close_iv)
	ImageButton close_iv;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	/**
	 * Wraps the very list object held in list, so rows changed in list appear after
	 * notifyDataSetChanged.
	 */
	private LessionAdapter adapter;
	private ListView listView;
	private List<Map<String, String>> list;// 列表item
	private Activity activity;
	/**
	 * Set from the intent extras in initData before each resume-time request; pull-down refresh
	 * reuses the last value read.
	 */
	private String studio_id = "";
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// activity is assigned first because initEmptyView, initView and the adapter's inflater
		// use it as their context; initListener must follow initView, which creates listView and
		// list.
		activity = this;
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		initEmptyView();
		initView();
		setTitle();
		initListener();
	}

	private void initListener() {
		// 设置监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
				// Position 0 is treated as a header row, so tapped position n reads list index n -
				// 1; tapping position 3 opens the link of list.get(2).
				if (position > 0) {
					// 避免点击到头部
					String link = list.get(position - 1).get("link");
					if (!TextUtils.isEmpty(link)) {
						// Links starting with "roster" go to the app's scheme handler; any other
						// non-empty link opens in the general web view with an empty title.
						if (link.startsWith("roster")) {
							CommonUtils.handleScheme(activity, link);
						} else {
							GeneralWebViewActivity.startActivity(activity, "", link, false);
						}

					}
				}
			}
		});
		// The activity's own onClick handles this button and closes the screen through dispose.
		close_iv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging is reset and the list is requested again on every resume, including the first one
		// after onCreate.
		page = 1;
		initData();
	}

	private void initData() {
		// No request is made when the intent has no extras or the studio_id extra is empty; the
		// list then stays as it was.
		if (DHRosterUIUtils.hasBundle(activity)) {
			studio_id = getIntent().getExtras().getString("studio_id");
			if (!StringUtils.isEmpty(studio_id)) {
				getReservationList();
			}
		}
	}

	/**
	 * 设置listView滚动可见
	 */
	private void initView() {
		// loadingView and emptyView are inherited fields; the loading view shows while the list is
		// empty and is replaced by emptyView only when a response returns no rows.
		pull_refresh_list.setEmptyView(loadingView);// 加载中的提示布局
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只允许下拉刷新
		pull_refresh_list.setOnRefreshListener(this);

		listView = pull_refresh_list.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_divider_black)));
		listView.setDividerHeight(DHRosterUnit.dip2px(activity, 0));
		list = new ArrayList<Map<String, String>>();
		adapter = new LessionAdapter(list);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置自定义的title
	 */
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("约课列表");
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		return R.layout.reservation_lession_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv:
			dispose();
			break;
		default:
			break;
		}
	}

	private void dispose() {
		// Both the AppManager call and finish run; the overridden finish below adds the slide-out
		// animation.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	// 动画只对startActivity()或finish()起作用，而对startActivityForResult()不起作用
	public void finish() {
		super.finish();
		// Runs after super.finish so the transition applies to this exit; dispose reaches it as
		// well.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);// 由上向下
	}

	/**
	 * 按下键盘上返回按钮
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and closes through dispose; every other key gets the
		// default handling and its result.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dispose();
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// adapter is non-null once initView has run, so a pull before setup is ignored.
		if (adapter != null) {
			getReservationList();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	private void initEmptyView() {
		// 设置空提示视图
		emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null);
	}

	/**
	 * 课程列表
	 */
	private void getReservationList() {
		ChatApi.getReservationListNew(studio_id, new AsyncHttpResponseHandler() {

			@SuppressWarnings("unchecked")

			@Override
			public void onSuccess(int code, Header[] headers, byte[] binaryData) {
				// The body is decoded with the platform default charset before it is handed to the
				// JSON parser.
				String result = new String(binaryData);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
				Map<String, Object> jsonParse = null;
				jsonParse = ImJsonParse.getJsonParse().parseReservationListNew(result);
				try {
					// A missing code or a null parse result throws here. That is routed to
					// onFailure, which prints the trace and ends the refresh and loading state.
					int state = (Integer) jsonParse.get("code");
					String msg = (String) jsonParse.get("msg");

					// Code 0 carries the rows; 2000 is forwarded to the application's handler as
					// TOKEN_CODE_ERROR; any other code only shows msg as a toast.
					if (state == 0) {
						List<Map<String, String>> tempList = (List<Map<String, String>>) jsonParse.get("list");
						// 如果集合数量为0，那么就显示空布局
						if (tempList.size() == 0) {
							// An empty result clears the old rows and installs emptyView, so the
							// empty layout takes the loading view's place.
							list.clear();
							pull_refresh_list.setEmptyView(emptyView);
						} else {
							list.clear();
							list.addAll(tempList);
						}
						adapter.notifyDataSetChanged();
						// The loading view and the refresh indicator are ended only here and in
						// onFailure.
						loadingView.setVisibility(View.GONE);
						pull_refresh_list.onRefreshComplete();
					} else if (state == 2000) {
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = state;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						ToastUtil.showToast(activity, msg);
					}
				} catch (Exception e) {
					onFailure(code, headers, binaryData, e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				arg3.printStackTrace();
				loadingView.setVisibility(View.GONE);
				pull_refresh_list.onRefreshComplete();
			}
		});
	}

	/**
	 * 课程适配器 <br>
	 * 描述:{@link ReservationLessionFullScreenActiviy} <br>
	 */
	class LessionAdapter extends BaseAdapter {
		/**
		 * Same instance as the activity's list; the adapter does not copy it.
		 */
		private List<Map<String, String>> list;
		private LayoutInflater inflater = LayoutInflater.from(activity);

		public LessionAdapter(List<Map<String, String>> list) {
			this.list = list;
		}

		public List<Map<String, String>> getList() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_class_banner, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, String> bannerMap = list.get(position);
			// A null map leaves a recycled row showing whatever it displayed before.
			if (bannerMap != null) {
				String avatar = bannerMap.get("banner");
				String brief_desc = bannerMap.get("brief_desc");
				String title = bannerMap.get("title");
				Glide.with(activity).load(avatar).placeholder(R.drawable.user_icon).crossFade().transform(new GlideCircleTransform(activity)).error(R.drawable.user_icon)
						.into(holder.img);
				holder.tv_title.setText(title);
				holder.tv_content.setText(brief_desc);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView img;
			TextView tv_title;
			TextView tv_content;
		}

	}

}
