/*
 * Shows the available trades from RosterData in a list with a mark beside the user's current
 * trade. A tap on a row sends that trade's id and name to the server through commit. On success
 * the local user is updated and the screen closes. The back arrow just closes it.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.bean.myself.TradeBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SetTradeActiviy extends RosterAbscractActivity {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.listview)
	ListView listview;
	private Activity activity;
	/**
	 * Trade list and current user, both read from RosterData in initView and shared with
	 * tradeAdapter.
	 */
	private List<TradeBean> list;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);

		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		initView();
	}

	private void initView() {
		list = RosterData.getInstance().getTradeList();
		user = RosterData.getInstance().getMy();
		listview.setAdapter(new tradeAdapter());
		// Scrolls to the row stored as the matching trade's index. The loop stops at the first
		// trade whose id equals the user's trade_id, and nothing happens when none matches.
		for (TradeBean bean : list) {
			if (user.getTrade_id() == bean.getId()) {
				listview.setSelection(bean.getIndex());
				break;
			}
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks the network before sending; without a connection only the net_broken
				// toast appears.
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					final int trade_id = list.get(position).getId();
					final String trade_name = list.get(position).getTradeName();
					commit(trade_id, trade_name);
				} else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}

			}

		});

	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_trade));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dispose();
			}
		});

	}



	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_trade);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_trade_activity;
	}

	/**
	 * Adapter over list. The row id is the position, and the mark image is shown only for the
	 * trade whose id equals user's trade_id.
	 */
	class tradeAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.common_listitem, null);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
			TradeBean bean = list.get(position);
			// A null entry leaves the row with its layout text. A null user leaves the mark as the
			// layout sets it.
			if (bean != null) {
				item_tv.setText(bean.getTradeName());
				if (user != null) {
					if (user.getTrade_id() == bean.getId()) {
						item_iv.setVisibility(View.VISIBLE);
					} else {
						item_iv.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Shows a progress dialog and sends the update. The dialog is dismissed at the end of
	 * onSuccess and in onFailure.
	 */
	private void commit(final int trade_id, final String name) {
		ProgressUtil.showProgressDialog(activity, "提交中");

		UserApi.updateUserTrade(trade_id, name, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d(
						"remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseCommon(
						result);
				try {
					// A null map or a missing code ends in the catch, which shows the same failure
					// toast as a network error.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					// Code 0 copies the trade id and name into the RosterData user before closing.
					// Code 2000 hands TOKEN_CODE_ERROR to the application's handler. Any other
					// code shows the server's msg.
					if (code == 0) {
						RosterData.getInstance().getMy().setTrade_id(trade_id);
						RosterData.getInstance().getMy().setTrade_name(name);
						ToastUtil.showToast(activity,
								getString(R.string.update_success));
						dispose();
					} else if (code == 2000) {
						Message m = new Message();
						m.what = AppConstant.TOKEN_CODE_ERROR;
						m.obj = code;
						RosterApplication.getContext().handler.sendMessage(m);
					} else {
						ToastUtil.showToast(activity, msg);
					}
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
				ProgressUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable e) {
				e.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}
		});
	}
	
	/**
	 * Removes this activity from AppManager and then finishes it.
	 */
	private void dispose(){
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
