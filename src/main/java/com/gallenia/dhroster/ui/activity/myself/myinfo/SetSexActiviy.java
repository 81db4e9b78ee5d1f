/*
 * Lets the user pick a sex from a string array resource and saves the choice on the server.
 * onCreate sets up the title bar, then initView loads the list and cached user and attaches the
 * adapter. The adapter checks the row whose 0-based position equals the user's stored sex. Tapping
 * a row sends that same 0-based position. Code 0 updates the cached user and closes the screen,
 * code 2000 is passed to the application handler as a token error, and any other code toasts the
 * server's msg. Exceptions while reading the response go to onFailure, which shows a generic
 * failure toast.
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
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SetSexActiviy extends RosterAbscractActivity {
	/**
	 * Kept so the anonymous listeners, response callbacks and adapter can use this activity as a
	 * Context.
	 */
	private Activity activity;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.listview)
	ListView listview;
	@InjectView(R.id.right_btn)
	Button right_btn;

	private List<String> list;
	/**
	 * Cached current user from RosterData; if it is null, rows keep their inflated check
	 * visibility.
	 */
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.activity = this;
		setTitle();
		initView();
	}

	private void initView() {
		String[] array = getResources().getStringArray(R.array.sex);
		// A null array falls back to an empty list, so the adapter shows no rows.
		if (array != null) {
			list = Arrays.asList(array);
		} else {
			list = new ArrayList<String>();
		}
		// Set before the adapter is attached, because getView reads it for every row.
		user = RosterData.getInstance().getMy();
		listview.setAdapter(new SexAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					// Sex is sent as the 0-based row index: first row 0, second 1. This is the
					// same index getView compares with getSex.
					commit(position);
				} else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}
			}
		});
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_sex));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back goes through dispose, so the activity is removed from AppManager as well as
				// finished.
				dispose();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_sex);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_sex_activity;
	}

	/**
	 * Shows a progress dialog, then posts sex asynchronously; both callbacks dismiss the dialog.
	 */
	private void commit(final int sex) {
		ProgressUtil.showProgressDialog(activity, "提交中");
		UserApi.updateUserSex(sex, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
				try {
					// A missing or non-Integer "code" throws here, and the catch routes it to
					// onFailure.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						// Updates the shared cached user so other screens reflect the change
						// before dispose closes this one.
						RosterData.getInstance().getMy().setSex(sex);
						ToastUtil.showToast(activity, getString(R.string.update_success));
						dispose();
					} else if (code == 2000) {
						// Code 2000 is forwarded to the application-wide handler as
						// TOKEN_CODE_ERROR, and this screen stays open.
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						ToastUtil.showToast(activity, msg);
					}

				} catch (Exception e) {
					// onFailure dismisses the dialog and toasts the failure; the dismiss after the
					// catch runs too.
					onFailure(statusCode, headers, responseBody, e);
				}
				ProgressUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				throwable.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}
		});
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled, so clicks routed here have no effect.
		switch (v.getId()) {

		}
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

	/**
	 * Uses the outer list and user fields, which initView fills before setting this adapter.
	 */
	class SexAdapter extends BaseAdapter {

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
			// Inflates a new row for each call without reusing convertView.
			View view = LayoutInflater.from(activity).inflate(R.layout.common_listitem, null);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
			String itemString = list.get(position);
			if (itemString != null) {
				item_tv.setText(itemString);
			}
			if (user != null) {
				// Example: a stored sex of 1 puts the check on position 1, the second entry.
				if (user.getSex() == position) {
					item_iv.setVisibility(View.VISIBLE);
				} else {
					item_iv.setVisibility(View.GONE);
				}
			}
			return view;
		}

	}

}
