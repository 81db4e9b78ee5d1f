/*
 * Shows last-year income brackets from a string-array resource and sends the tapped one to the
 * server as a one-based number. onCreate fills the title bar, then initView loads the list, reads
 * the cached current user and installs the adapter and the row click handler. A tap first checks
 * connectivity, then calls commit. On code 0 the response handler updates the cached user and
 * closes the screen; code 2000 is forwarded to the application's handler, and any other code shows
 * the server message. The adapter marks the row whose one-based position equals the user's stored
 * income.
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

public class SetLastYearIncomeActiviy extends RosterAbscractActivity {
	
	/**
	 * Held so that the anonymous listeners and the adapter can use the activity as their context.
	 */
	private Activity activity; 
	private List<String> list; //数据列表
	/**
	 * Read once in initView and used only by the adapter to place the check mark; it may be null.
	 */
	private UserBean user;
		
	@InjectView(R.id.left_iv) ImageView left_iv;
	@InjectView(R.id.center_tv_title) TextView center_tv_title;

	@InjectView(R.id.right_btn) Button right_btn;
	
	@InjectView(R.id.listview) ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		// setTitle and initView dereference the injected views, so those views must already be
		// bound when these calls run.
		setTitle();
		initView();		
	}

	private void initView() {
		String[] array = getResources().getStringArray(R.array.beforeyear_turnover);
		if (array != null) {
			list = Arrays.asList(array);
		} else {
			// Keeps list non-null, so with no resource array getCount returns 0 and the list stays
			// empty.
			list = new ArrayList<String>();
		}
		user = RosterData.getInstance().getMy();
		listview.setAdapter(new SexAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DHRosterUIUtils.isNetworkConnected(activity) ) {					
					// Income values are one-based: tapping the first row (position 0) submits 1,
					// which matches the adapter's position + 1 comparison.
					commit(position+1);
				} else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}
			}
		});
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_last_year_income));
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});	
	}
	
	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_last_year_income);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.set_last_year_incom_activity;
	}
	
	private void commit(final int income) {
		
		// The dialog opened here is dismissed on both the success and the failure path of the
		// handler below.
		ProgressUtil.showProgressDialog(activity, "提交中");
		UserApi.updateUserIncome(income, new AsyncHttpResponseHandler() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d(
						"remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
				try {
					// A missing code, a non-integer code or a null map throws here, and the catch
					// sends that case to onFailure.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						// The cached user is changed only after the server answers 0, and then the
						// screen closes.
						RosterData.getInstance().getMy().setLastYearIncome(income);
						ToastUtil.showToast(activity, getString(R.string.update_success));
						dispose();
					} else if (code == 2000) {
						Message msgz = new Message();
						msgz.what = AppConstant.TOKEN_CODE_ERROR;
						msgz.obj = code;
						RosterApplication.getContext().handler.sendMessage(msgz);						
					} else {
						ToastUtil.showToast(activity, msg);
					}
				} catch (Exception e) {
					// onFailure dismisses the dialog and shows handle_fail. The dismiss call after
					// the try block then runs a second time.
					this.onFailure(statusCode, headers, responseBody, e);
				}
				ProgressUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}		
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		}
	}
	
	/**
	 * Removes this screen from AppManager's tracked activities before finishing it.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}	
	
	/**
	 * Each getView call inflates a new common_listitem row and ignores convertView.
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
			View view = LayoutInflater.from(activity).inflate(R.layout.common_listitem, null);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
			String itemString = list.get(position);
			if (itemString != null) {
				item_tv.setText(itemString);
			}
			// When user is null, item_iv keeps whatever visibility the row layout gives it.
			if (user != null) {
				// Example: a stored income of 3 shows the mark on position 2, the third row.
				if (user.getLastYearIncome() == (position + 1)) {
					item_iv.setVisibility(View.VISIBLE);
				} else {
					item_iv.setVisibility(View.GONE);
				}
			}
			return view;
		}
		
	}
	
}
