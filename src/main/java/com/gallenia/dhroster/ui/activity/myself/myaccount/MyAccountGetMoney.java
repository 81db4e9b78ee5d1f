/*
 * Shows the user's earnings screen: a balance, a WeChat binding status with a bind/unbind button,
 * a withdraw button and a pull-to-refresh list of gift records loaded page by page. onCreate wires
 * views, adapter and listeners; onResume and both pull gestures then funnel into getGiftRecord,
 * which fills balance, binding state, withdraw link and list from the parsed response. The page
 * counter, record list and bindWeChat are shared state: pull-up advances page before its request
 * and a failed pull-up steps it back, while other loads reset page to 1 first.
 */
package com.gallenia.dhroster.ui.activity.myself.myaccount;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.myself.GiftRecordBean;
import com.gallenia.dhroster.ui.adapter.myself.GetGiftRecordAdapter;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的收益
 **/
public class MyAccountGetMoney extends RosterAbscractActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Load-type tags passed to getGiftRecord: the init type replaces the list with the response,
	 * the refresh type appends to it on pages after the first.
	 */
	private static int INIT_GET_RECORD_LIST = 1000;
	private static int REFRESH_GET_RECORD_LIST = 2000;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_tv)
	TextView right_tv;
	// 绑定微信
	@InjectView(R.id.tv_bind_weixin)
	TextView tv_bind_weixin;
	// 微信账号状态
	@InjectView(R.id.tv_weixin_status)
	TextView tv_weixin_status;
	// 收益金额
	@InjectView(R.id.tv_money_value)
	TextView tv_money_value;
	// 提现
	@InjectView(R.id.tv_get_money)
	TextView tv_get_money;

	@InjectView(R.id.ray_lay)
	RelativeLayout ray_lay;

	@InjectView(R.id.my_get_money_layout)
	RelativeLayout my_get_money_layout;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	private Activity activity;
	private final String TAG = "MyAccountGetMoney";
	// 网络数据
	private List<GiftRecordBean> list;
	/**
	 * Filled from each successful load; steplink is the URL the withdraw button opens.
	 */
	private String myprofit;
	private String reflectWeChat;
	private String steplink;

	private GetGiftRecordAdapter getGiftRecordAdapter;
	private ListView my_rec_gift_listview;
	/**
	 * One-based page number sent to the server; pageSize is how many records each request asks
	 * for.
	 */
	private int page;
	private int pageSize = 8;
	private Dialog dialog, dialog2, dialog3;
	/**
	 * 1 means an account is bound, as set by the last successful load; it picks both the label
	 * texts and which dialog the bind button opens.
	 */
	private int bindWeChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.activity = this;
		page = 1;
		// initView must run before initData, because initData sets the adapter on
		// my_rec_gift_listview, which initView assigns.
		initView();
		 
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page here means coming back to this screen reloads from the first page,
		// including right after onCreate.
		page = 1;
		// 获取打赏记录的数据
		getGiftRecord(INIT_GET_RECORD_LIST);
	}

	private void initView() {
		center_tv_title.setText("我的黑钻");
		right_tv.setText("提现记录");
		right_tv.setVisibility(View.GONE);
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disPose();
			}
		});
		ray_lay.addView(loadingView);
		// BOTH mode enables pull-down (reload page 1) and pull-up (next page), routed to the two
		// OnRefreshListener2 callbacks below.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(this);

		// 赋值
		my_rec_gift_listview = pull_refresh_list.getRefreshableView();
	}

	/**
	 * 初始化Dialog
	 */
	private void initDialog() {
		// Creates all three dialogs together; onClick checks only dialog3 for null to tell whether
		// this has run. dialog's button leads to dialog2, dialog2's button closes both, and
		// dialog3 confirms unbinding.
		dialog = DialogHelper.showChooseDialogNoTitle(activity,
				"提现前,请绑定您的微信账号", "绑定微信", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog2.show();
					}
				});
		dialog2 = DialogHelper.showChooseDialogNoTitle(activity,
				"微信搜索关注\"示例课堂\"公众号领取收益", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog2.dismiss();
						dialog.dismiss();
					}
				});
		dialog3 = DialogHelper.showChooseDialogNoTitle(activity, "确定解除绑定吗?",
				"确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UserApi.reBingWeiXin(new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] arg1,
									byte[] arg2) {
								String result = new String(arg2);
								// These defaults hold when the response lacks code or msg, so a
								// missing code counts as failure and the default message is shown.
								int code = -10000;
								String msg = "抱歉,出错了,请重试";
								try {
									JSONObject jsonObject = new JSONObject(
											result.toString());
									if (!jsonObject.isNull("code")) {
										code = jsonObject.getInt("code");
									}
									if (!jsonObject.isNull("msg")) {
										msg = jsonObject.getString("msg");
									}
									// A successful unbind reloads from page 1 so the status labels
									// and list reflect the new binding state.
									if (code == 0) {
										page = 1;
										getGiftRecord(INIT_GET_RECORD_LIST);
										ToastUtil.showCustomToast(activity,
												msg, 1, 1);
									} else {
										ToastUtil.showCustomToast(activity,
												msg, 1, 1);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								// Runs after the try/catch, so the dialog closes even if the body
								// was not valid JSON; a request that fails outright leaves it
								// open.
								dialog3.dismiss();

							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								arg3.printStackTrace();
							}
						});
					}
				});
		// Dismissing right after creation keeps the dialogs hidden until a click shows one.
		dialog.dismiss();
		dialog2.dismiss();
		dialog3.dismiss();
	}

	private void initData() {// 初始化Adapter
		list = new ArrayList<GiftRecordBean>();
		getGiftRecordAdapter = new GetGiftRecordAdapter(activity, list);
		my_rec_gift_listview.setAdapter(getGiftRecordAdapter);

		// The loading view stays visible until the first response arrives, whichever callback it
		// reaches.
		ray_lay.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		right_tv.setOnClickListener(this);
		tv_get_money.setOnClickListener(this);
		tv_bind_weixin.setOnClickListener(this);
	}

	@Override
	public String getTitleCenter() {
		return "我的收益";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_account_get_money;
	}

	private void disPose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 绑定微信
		case R.id.tv_bind_weixin:
			// 首次点击时创建对话框
			if (dialog3 == null) {
				initDialog();
			}
			// Bound accounts get the unbind confirmation; unbound ones get the instruction dialog.
			if (bindWeChat == 1) {
				dialog3.show();
			} else {
				dialog2.show();
			}
			break;
		// 提现
		case R.id.tv_get_money:
			getMoney();

			break;
		case R.id.right_tv:
			DHRosterUIUtils.startActivity(activity, MyAccountGetRecord.class);
			break;
		default:
			break;

		}
	}

	/**
	 * Opens the web view with the link from the most recent successful load, an empty title and
	 * sharing turned off.
	 */
	private void getMoney() {
		Bundle bundle = new Bundle();
		bundle.putString("title", "");
		bundle.putString("m_strUrl", steplink);
		bundle.putBoolean("is_have_share", false);
		DHRosterUIUtils.startActivity(activity, GeneralWebViewActivity.class,
				bundle);

	}

	/**
	 * 获取打赏记录
	 *
	 * @param i
	 *            加载类型
	 */
	public void getGiftRecord(final int i) {

		// page is read when the request is sent and again in the callbacks, where it decides
		// whether records replace or extend the list.
		UserApi.getMyGiftList(page, pageSize, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				ray_lay.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				String result = new String(bytes);
				//解析数据
				Map<String, Object> map = JsonParse.getJsonParse().parseGiftListRecord(result);
				try {
					// A missing key, a wrong type or a non-numeric bindWeChat throws here or below
					// and lands in the catch, which shows the generic error and ends the pull
					// indicator.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						myprofit = (String) map.get("myprofit");
						String temp = (String) map.get("bindWeChat");
						bindWeChat = Integer.valueOf(temp);

						reflectWeChat = (String) map.get("reflectWeChat");
						steplink = (String) map.get("steplink");

						tv_money_value.setText(myprofit);
						if (bindWeChat == 1) {
							tv_weixin_status.setText("已绑定");
							tv_bind_weixin.setText("解绑微信");
						} else {
							tv_weixin_status.setText("未绑定");
							tv_bind_weixin.setText("绑定微信");
						}
						List<GiftRecordBean> tempList = (List<GiftRecordBean>) map.get("list");

						//赋值
						if (i == INIT_GET_RECORD_LIST) {
							if (tempList != null) {
								list.clear();
								list.addAll(tempList);
								getGiftRecordAdapter.getList().clear();
								getGiftRecordAdapter
										.getList().addAll(tempList);

							} else {// 没有打赏记录
								pull_refresh_list.setEmptyView(null);
								pull_refresh_list.onRefreshComplete();
								return;
							}

						} else {
							// 第一页 就清空原数据
							if (page == 1) {
								list.clear();
								list.addAll(tempList);
								getGiftRecordAdapter.getList().clear();
								getGiftRecordAdapter
										.getList().addAll(tempList);

							} else {
								// Later pages append the new records to list; a null list means no
								// more data, so a toast is shown and the pull indicator ends
								// without notifying the adapter.
								if (tempList != null) {
									list.addAll(tempList);
								} else {
									// 添加文字提示，没有更多数据了
									ToastUtil.showCustomToast(activity,
											"没有更多数据了", 3, 1);
									pull_refresh_list.onRefreshComplete();
									return;
								}

							}
						}
						// 刷新列表并结束刷新状态
						getGiftRecordAdapter.notifyDataSetChanged();
						pull_refresh_list.onRefreshComplete();
					} else {
						ToastUtil.showCustomToast(activity, msg, 1, 1);
						pull_refresh_list.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showCustomToast(activity, "抱歉,出错了,请重试", 1, 1);
					pull_refresh_list.onRefreshComplete();
				}
			}

			// Failures hide the loading view, show a message and end the pull indicator.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// Only a failed pull-up undoes its increment: a request for page 3 that fails sets
				// page back to 2, so the next pull-up asks for page 3 again.
				if (i == REFRESH_GET_RECORD_LIST && page > 1) {
					page--;
				}
				ray_lay.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				ToastUtil.showCustomToast(activity, "抱歉,出错了,请重试", 1, 1);
				pull_refresh_list.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The null check skips gestures that arrive before initData has created the adapter.
		if (getGiftRecordAdapter != null) {
			page = 1;
			getGiftRecord(INIT_GET_RECORD_LIST);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (getGiftRecordAdapter != null) {
			// Increments before the request so getGiftRecord sends the next page number.
			page++;
			// 更新打赏记录的数据
			getGiftRecord(REFRESH_GET_RECORD_LIST);
		}
	}
}
