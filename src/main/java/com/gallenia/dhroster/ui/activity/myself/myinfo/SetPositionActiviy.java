/*
 * Lets the user edit their position text and save it to the server. initView fills the input from
 * the user in RosterData and keeps right_btn's look in step with whether the text is empty.
 * Clicking tv_save runs commit when the network is up. A zero response code writes the text into
 * the shared user and closes the screen, code 2000 goes to the application handler, and any other
 * code shows the server's message. Closing always goes through dispose, which hides the soft
 * keyboard first.
 */
package com.gallenia.dhroster.ui.activity.myself.myinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.widget.SearchEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

/**
 * 获得工作公司，公司职位界面
 */
public class SetPositionActiviy extends RosterAbscractActivity {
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
	@InjectView(R.id.tv_save)
	TextView tv_save;
	@InjectView(R.id.searchEditText)
	SearchEditText searchEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		setTitle();
		initView();
		initListener();
	}

	private void initListener() {
		// The activity itself is the listener, and onClick dispatches on the tv_save id.
		tv_save.setOnClickListener(this);
	}

	private void initView() {
		// Starts from the position already held for the current user. setBtnStatus runs right
		// after, so the button matches this text before any edit.
		searchEditText.setText(RosterData.getInstance().getMy().getPosition());
		setBtnStatus();
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setBtnStatus() {
		// Empty text makes right_btn unclickable and dims it to 40% opacity, and non-empty text
		// restores it. tv_save is not touched here.
		if (StringUtils.isEmpty(searchEditText.getText().toString())) {
			right_btn.setClickable(false);
			right_btn.setAlpha(0.4f);
		} else {
			right_btn.setClickable(true);
			right_btn.setAlpha(1.0f);
		}
	}

	/**
	 * @Description 设置标题
	 */
	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_company_title));
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes the screen without saving.
				DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
				dispose();
			}
		});
	}

	/**
	 * @Description 关闭，销毁
	 */
	private void dispose() {
		// The keyboard is hidden before the activity is finished, while the input view is still
		// attached.
		DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_company_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_position_activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_save:
			// Without a network only a toast appears and commit is not called.
			if (DHRosterUIUtils.isNetworkConnected(activity)) {
				commit();
			} else {
				ToastUtil.showToast(activity, getString(R.string.net_broken));
			}
			break;
		}
	}

	private void commit() {
		// position is final so that the callback stores exactly the text that was sent, even if
		// the field is edited while the request is running.
		final String position = searchEditText.getText().toString();
		// Empty text is rejected locally with a toast and no request is made. TextUtils.isEmpty
		// counts only null or zero length as empty, so text made only of spaces is still sent.
		if (!TextUtils.isEmpty(position)) {
			ProgressUtil.showProgressDialog(activity, "提交中");
			UserApi.updateUserPosition(position,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String result = new String(responseBody);
							LogFactory.createLog("RosterAbscractActivity").d(
									"remote result:" + result);
							Map<String, Object> resultMap = JsonParse
									.getJsonParse().parseCommon(result);
							try {
								// A missing or non-Integer code throws, and the catch passes the
								// exception to onFailure.
								int code = (Integer) resultMap.get("code");
								String msg = (String) resultMap.get("msg");
								// 为0成功
								if (code == 0) {
									// 提交到主界面更新
									RosterData.getInstance().getMy()
											.setPosition(position);
									ToastUtil
											.showToast(activity,
													getString(R.string.update_success));
									dispose();
								} else if (code == 2000) {
									// Code 2000 is forwarded to the application's handler as a
									// TOKEN_CODE_ERROR message carrying the code, and this screen
									// stays open.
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
								this.onFailure(statusCode, headers,
										responseBody, e);
							}
							// Runs after every onSuccess branch, while onFailure dismisses the
							// dialog on its own path.
							ProgressUtil.dismissProgressDialog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Reached both from the HTTP library on a transport failure and from
							// the catch in onSuccess.
							error.printStackTrace();
							ProgressUtil.dismissProgressDialog();
							ToastUtil.showToast(activity,
									getString(R.string.handle_fail));
						}

					});
		} else {
			ToastUtil.showToast(activity, getString(R.string.commit_info_null));
		}
	}
}
