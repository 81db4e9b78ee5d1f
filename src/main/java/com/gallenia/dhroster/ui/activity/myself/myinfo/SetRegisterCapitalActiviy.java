/*
 * Shows a list of registered-capital choices taken from a string array resource and sends the
 * chosen one to the server. onCreate loads the list and cached user in initView, then sets up the
 * title bar. Tapping row n (0-based) submits n + 1 through UserApi. The adapter puts a check on
 * the row whose 1-based index equals the user's stored reg_fund. A response with code 0 updates
 * the cached user in RosterData and closes the screen. Code 2000 is forwarded to the application
 * handler as a token error, and any other code shows the server's msg.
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

/**
 * 注册资本
 * 
 */
public class SetRegisterCapitalActiviy extends RosterAbscractActivity {
	/**
	 * Kept so the anonymous listeners, response callbacks and adapter can pass this activity as a
	 * Context.
	 */
	private Activity activity;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.listview)
	ListView listview;

	/**
	 * Read once in initView from RosterData; if it is null, getView leaves every check image as
	 * inflated.
	 */
	private UserBean user;
	private List<String> list = null;
	private RegisterCapitalAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Registering with AppManager lets dispose later remove this activity through
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initView();
		setTitle();
	}

	private void initView() {
		user = RosterData.getInstance().getMy();
		String[] array = getResources().getStringArray(R.array.register_capital);
		// If the resource yields null, an empty list is used, so getCount returns 0 and no rows
		// appear.
		if (array != null) {
			list = Arrays.asList(array);
		} else {
			list = new ArrayList<String>();
		}

		listview.setAdapter(new RegisterCapitalAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					// Server values are 1-based: the first row (position 0) is sent as 1, which
					// matches the position + 1 test in getView.
					commit(position + 1);
				} else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}
			}
		});
	}

	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

	/**
	 * Shows a progress dialog and posts reg_fund asynchronously; each callback dismisses the
	 * dialog.
	 */
	private void commit(final int reg_fund) {
		ProgressUtil.showProgressDialog(activity, "注册资本");
		UserApi.updateUserRegMoney(reg_fund, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
				Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
				try {
					// Unboxing throws if "code" is absent or not an Integer, and the catch below
					// sends that to onFailure.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");
					if (code == 0) {
						// Updates the shared cached user so other screens see the new value, then
						// dispose closes this screen.
						RosterData.getInstance().getMy().setReg_fund(reg_fund);
						ToastUtil.showToast(activity, getString(R.string.update_success));
						dispose();
					} else if (code == 2000) {
						// The screen stays open; the application handler receives TOKEN_CODE_ERROR
						// with the code as obj.
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler.sendMessage(message);
					} else {
						ToastUtil.showToast(activity, msg);
					}

				} catch (Exception e) {
					// onFailure dismisses the dialog and shows the failure toast, and the dismiss
					// after the catch still runs.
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

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_register_capital));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back arrow only calls finish, while the success path also removes the
				// activity through AppManager.
				finish();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		// Returns null; the title text is set on center_tv_title in setTitle instead.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register_capital;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reads the outer list and user fields directly, so initView must set them before this adapter
	 * is attached.
	 */
	class RegisterCapitalAdapter extends BaseAdapter {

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
			// Inflates a fresh row on every call and ignores convertView.
			View view = LayoutInflater.from(activity).inflate(R.layout.common_listitem, null);
			TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
			ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
			String itemString = list.get(position);
			if (itemString != null) {
				item_tv.setText(itemString);
			}
			if (user != null) {
				// Example: a stored reg_fund of 3 shows the check on position 2, the third entry.
				if (user.getReg_fund() == position + 1) {
					item_iv.setVisibility(View.VISIBLE);
				} else {
					item_iv.setVisibility(View.GONE);
				}
			}
			return view;
		}

	}

}
