/*
 * Lets the signed-in user set the weixin value on the cached RosterData user and send it to the
 * server. It follows the same flow as the self-introduction screen, but the input is a
 * SearchEditText. The field is preloaded from the cached user, and a watcher dims right_btn while
 * the field is empty. When a network is available, a tap on tv_save runs commit, which posts the
 * value through UserApi and branches on the reply's code. A code of 0 stores the value locally and
 * closes the screen, 2000 goes to the application handler as TOKEN_CODE_ERROR, and anything else
 * shows msg.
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
import com.gallenia.dhroster.bean.UserBean;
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
 * 编辑我的信息－填写微信
 */
public class SetWeixinActiviy extends RosterAbscractActivity {

	/**
	 * Held for the response callbacks, which need this activity as context for the toast and
	 * progress dialog calls.
	 */
	private Activity activity;
	private UserBean user;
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
		this.activity = this;
		setTitle();
		initView();
		initListener();
	}

	private void initListener() {
		tv_save.setOnClickListener(this);
	}

	private void initView() {
		user = RosterData.getInstance().getMy();
		// With no cached user the field stays blank, but setBtnStatus still runs below.
		if (user != null) {
			searchEditText.setText(user.getWeixin() != null ? user.getWeixin()
					: "");
		}
		// Sets the initial button state from the preloaded text before the watcher takes over on
		// later edits.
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

	/**
	 * An empty field makes right_btn unclickable at 0.4 alpha, and any text restores full opacity;
	 * tv_save is not affected.
	 */
	private void setBtnStatus() {
		if (StringUtils.isEmpty(searchEditText.getText().toString())) {
			right_btn.setClickable(false);
			right_btn.setAlpha(0.4f);
		} else {
			right_btn.setClickable(true);
			right_btn.setAlpha(1f);
		}
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_weixin));
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_weixin);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_weixin_activity;
	}

	private void commit() {
		// Kept final so the exact value sent is the one written to the cached user on success.
		final String weixin = searchEditText.getText().toString();
		if (!TextUtils.isEmpty(weixin)) {
			ProgressUtil.showProgressDialog(activity, "提交中");
			UserApi.updateUserWeixin(weixin,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response_byte) {
							String result = new String(response_byte);
							LogFactory.createLog("RosterAbscractActivity").d(
									"remote result:" + result);
							final Map<String, Object> map = JsonParse
									.getJsonParse().parseCommon(result);
							try {
								// A reply without a numeric code, a non-String msg, or a null
								// cached user at the update throws here or below and ends in
								// onFailure through the catch.
								int code = (Integer) map.get("code");
								String msg = (String) map.get("msg");
								if (code == 0) {
									RosterData.getInstance().getMy()
											.setWeixin(weixin);
									ToastUtil.showToast(activity, getString(R.string.update_success));
									dispose();
								}else if(code == 2000){
									Message message = new Message();
									message.what = AppConstant.TOKEN_CODE_ERROR;
									message.obj = code;
									RosterApplication.getContext().handler.sendMessage(message);
								} else {// 接口返回状态不为0，请求数据异常
									ToastUtil.showToast(activity, msg);
								}
							} catch (Exception e) {// 请求数据异常
								onFailure(statusCode, headers, response_byte, e);
							}
							// Runs after every branch, so on the exception path the dialog has
							// already been dismissed once by onFailure.
							ProgressUtil.dismissProgressDialog();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] response_byte, Throwable error) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			if (DHRosterUIUtils.isNetworkConnected(activity)) {
				commit();
			} else {
				ToastUtil.showToast(activity, getString(R.string.net_broken));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the keyboard for searchEditText, removes this activity from AppManager and finishes
	 * it; this is used by the back icon and after a successful save.
	 */
	private void dispose(){
		DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
