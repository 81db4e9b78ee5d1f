/*
 * Shows a fixed list of financing stages and marks the one the current user has. Tapping a row
 * sends that stage to the server. onCreate sets up the title bar and then initView, which fills
 * the shared list and user fields that the adapter reads. A row at position p is sent as stage
 * p+1. A zero response code writes the stage into the user held by RosterData and closes the
 * screen, code 2000 is forwarded to the application handler, and any other code shows the server's
 * message.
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

/**
 * 获得投资阶段界面
 */
public class SetPfStageActiviy extends RosterAbscractActivity {
	/**
	 * Holds this Activity for the anonymous listeners and the HTTP callback, where this refers to
	 * the inner object.
	 */
	private Activity activity;

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.listview)
	ListView listview;

	/**
	 * One label per row, in stage order.
	 */
	private List<String> list;
	/**
	 * Current user as returned by RosterData when initView ran. If it is null, no row's icon
	 * visibility is changed.
	 */
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Registers with AppManager, and dispose unregisters through finishActivity.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		initView();
	}

	private void initView() {
		String[] imageArray = getResources().getStringArray(R.array.pf_stage);
		if (imageArray != null) {
			// Arrays.asList gives a fixed-size list backed by the array, so rows can be read but
			// not added or removed.
			list = Arrays.asList(imageArray);
		} else {
			list = new ArrayList<String>();
		}
		user = RosterData.getInstance().getMy();
		// The adapter reads list and user, so both are assigned before it is attached.
		listview.setAdapter(new SexAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stages are 1-based: tapping the third row (position 2) commits stage 3. Without
				// a network only a toast is shown and nothing is sent.
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					// 1,2,3,4
					commit(position + 1);
				} else {
					ToastUtil.showToast(activity,
							getString(R.string.net_broken));
				}
			}
		});
	}

	/**
	 * @Description 设置标题
	 */
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_financing_stage));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes the screen without sending anything.
				dispose();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_financing_stage);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_ps_stage_activity;
	}

	/**
	 * Adapter over list, with one row per entry and the position used as the item id.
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
			View child = null;
			child = LayoutInflater.from(activity).inflate(
					R.layout.common_listitem, null);
			TextView item_tv = (TextView) child.findViewById(R.id.item_tv);
			ImageView item_iv = (ImageView) child.findViewById(R.id.item_iv);
			String item = list.get(position);
			if (item != null) {
				item_tv.setText(item);
			}
			// The check icon shows only on the row whose 1-based index equals the user's stage, so
			// stage 2 marks position 1.
			if (user != null) {
				// 1,2,3,4
				if (user.getPf_stage() == (position + 1)) {
					item_iv.setVisibility(View.VISIBLE);
				} else {
					item_iv.setVisibility(View.GONE);
				}
			}
			return child;
		}

	}

	/**
	 * @Description 提交资料
	 */
	private void commit(final int ps_stage) {
		// The dialog is dismissed at the end of onSuccess or inside onFailure.
		ProgressUtil.showProgressDialog(activity, "提交中...");
		UserApi.updateUserPfStrage(ps_stage, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d(
						"remote result:" + result);
				Map<String, Object> resultMap = JsonParse.getJsonParse()
						.parseCommon(result);
				try {
					// A missing or non-Integer code throws here, and the catch below routes it to
					// onFailure, which shows the failure toast.
					int code = (Integer) resultMap.get("code");
					String msg = (String) resultMap.get("msg");
					// 为0成功
					if (code == 0) {
						// 提交到主界面更新
						RosterData.getInstance().getMy().setPf_stage(ps_stage);
						ToastUtil.showToast(activity,
								getString(R.string.update_success));
						dispose();
					} else if (code == 2000) {
						// Code 2000 goes to the application's handler as a TOKEN_CODE_ERROR
						// message carrying the code, and this screen stays open.
						Message message = new Message();
						message.what = AppConstant.TOKEN_CODE_ERROR;
						message.obj = code;
						RosterApplication.getContext().handler
								.sendMessage(message);
					} else {
						// Any other code shows the msg text from the response.
						ToastUtil.showToast(activity, msg);
					}
				} catch (Exception e) {
					this.onFailure(statusCode, headers, responseBody, e);
				}
				ProgressUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Reached both from the HTTP library on a transport failure and from the catch in
				// onSuccess.
				error.printStackTrace();
				ProgressUtil.dismissProgressDialog();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}

		});
	}

	@Override
	public void onClick(View view) {
		// No ids are matched here, so this does nothing; the back arrow and the list rows use
		// their own listeners.
		switch (view.getId()) {

		}
	}

	/**
	 * @Description 关闭，销毁
	 */
	private void dispose() {
		// Removes the activity from AppManager's registry and then finishes it.
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}
}
