/*
 * Screen where the user types a new password and submits it through one of two requests, chosen by
 * the isWeixin flag read from the launch intent. onCreate wires the views and listeners, then
 * disables submit until the field holds text. A text watcher and a touch listener keep the clear
 * button and submit state in step with the field, and a toggle switches between plain and masked
 * text. On submit the text is checked and sent either to LoginApi.setPasswordWeixin, whose handler
 * stores the returned credentials and opens FillUserInfoActivity, or to UserApi.completePsd, whose
 * handler closes the screen on success.
 */
package com.gallenia.dhroster.ui.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.LoginApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.CommonUtils;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.PreferenceUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.gallenia.dhroster.util.jsonparse.LoginParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class SetPassWordActivity extends RosterAbscractActivity {
	private Activity activity;
	private final String TAG = "SetPassWordActivity";

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.title_line)
	View title_line;
	@InjectView(R.id.next_tv)
	TextView next_tv;
	@InjectView(R.id.et_set_psd)
	TextView et_set_psd;
	@InjectView(R.id.ib_set_psd_clear)
	ImageButton ib_set_psd_clear;

	// 密码小眼睛
	@InjectView(R.id.iv_show_pwd)
	ImageButton iv_show_pwd;

	/**
	 * These are intent extra keys: ISWEIXIN selects the request, and TEL_NUM and UNIONID carry the
	 * values sent with the Weixin request.
	 */
	public static final String TEL_NUM = "mobile";
	public static final String UNIONID = "unionid";

	public static String ISWEIXIN = "isWeixin";

	/**
	 * This stays false when the intent has no extras at all, which routes submit to
	 * UserApi.completePsd.
	 */
	private boolean isWeixin = false;
	private String mobile;
	private String unionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		activity = this;
		AppManager.getAppManager().addActivity(activity);
		initView();
		initListener();
		// Runs once after the listeners are set, so the button starts disabled and at half opacity
		// while the field is still empty.
		setBtnStatus();
	}

	private void initView() {
		center_tv_title.setText("设置密码");
		center_tv_title.setVisibility(View.GONE);
		title_line.setVisibility(View.GONE);
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		if (this.getIntent().getExtras() != null) {
			// Defaults to true when extras exist but lack this key, so an intent carrying only
			// mobile and unionid still takes the Weixin path. mobile and unionid are read only on
			// that path.
			isWeixin = getIntent().getExtras().getBoolean(ISWEIXIN, true);
			if (isWeixin) {
				mobile = getIntent().getExtras().getString(TEL_NUM);
				unionid = getIntent().getExtras().getString(UNIONID);
			} else {
				left_iv.setVisibility(View.VISIBLE);
			}
		}
		// 默认是显示密码
		et_set_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		// The field starts unmasked, and this icon is the one the toggle in onClick pairs with
		// unmasked text.
		iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
	}

	private void initListener() {
		next_tv.setOnClickListener(this);
		ib_set_psd_clear.setOnClickListener(this);
		iv_show_pwd.setOnClickListener(this);

		et_set_psd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果为空，则隐藏删除图标
				if (TextUtils.isEmpty(s.toString())) {
					// The clear button is only hidden here; the touch listener shows it again once
					// the field has text.
					ib_set_psd_clear.setVisibility(View.INVISIBLE);
				}
				// 设置按钮可用状态
				setBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputPsd = s.toString();
				// Newlines are stripped and the text is rewritten. setText fires this watcher
				// again, but the second pass finds no newline, so it stops after one round.
				if (inputPsd.contains("\n")) {
					inputPsd = inputPsd.replaceAll("\n", "");
					et_set_psd.setText(inputPsd);
				}
			}
		});

		/** 密码输入框触摸监听 */
		et_set_psd.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 当触摸输入框的时候，如果不为空，，显示文本删除按钮
				if (!et_set_psd.getText().toString().equals("")) {
					ib_set_psd_clear.setVisibility(View.VISIBLE);
				}
				// Returning false leaves the touch unconsumed, so the field still gets its normal
				// focus and cursor handling.
				return false;
			}

		});
	}

	private void setBtnStatus() {
		if (StringUtils.isEmpty(et_set_psd.getText().toString())) {
			next_tv.setAlpha(0.5f);
			next_tv.setEnabled(false);
		} else {
			next_tv.setEnabled(true);
			next_tv.setAlpha(1.0f);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_tv:

			String password = et_set_psd.getText().toString();
			// Util.isPasswordNo decides which format is accepted. On rejection a toast is shown
			// and no request is sent.
			if (!Util.isPasswordNo(password)) {
				ToastUtil.showCustomToast(activity, this.getString(R.string.setpassword_wrong), 2, 1);
				return;
			}
			if (isWeixin) {
				// The same text is passed for both password arguments of either request.
				LoginApi.setPasswordWeixin(unionid, mobile, password, password, setPasswordHandler);
			} else {
				UserApi.completePsd(password, password, completePsdHandle);
			}
			break;
		case R.id.ib_set_psd_clear:
			// Clearing the field fires the text watcher, which hides this button and disables
			// submit.
			et_set_psd.setText("");
			break;
		case R.id.iv_show_pwd:
			TransformationMethod type = et_set_psd.getTransformationMethod();
			// Only the shared PasswordTransformationMethod instance counts as masked. Any other
			// method, including the one set at startup, switches the field to masked with the hide
			// icon.
			if (PasswordTransformationMethod.getInstance().equals(type)) {
				et_set_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_show_pwd.setImageResource(R.drawable.v3_5_show_pwd);
			} else {
				et_set_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_show_pwd.setImageResource(R.drawable.v3_5_hide_pwd);
			}
			break;
		default:
			break;
		}
	}

	private AsyncHttpResponseHandler setPasswordHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			LogFactory.createLog(TAG).d("remote result:" + result);
			Map<String, Object> map = LoginParse.getJsonParse().parseRegister(result);
			try {
				// A missing or non-integer code, or a non-numeric user_id, throws here and is
				// routed to onFailure, which shows the generic failure toast.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0) {
					// Each credential is stored only when present in the reply. user_id is kept
					// both in AppConstant.UID and in preferences.
					if (map.containsKey("user_id")) {
						String user_id = (String) map.get("user_id");
						AppConstant.UID = Integer.parseInt(user_id);
						PreferenceUtil.setUid(Integer.parseInt(user_id));
					}
					if (map.containsKey("access_token")) {
						String access_token = (String) map.get("access_token");
						PreferenceUtil.setToken(access_token);
					}
					if (map.containsKey("refresh_token")) {
						String refresh_token = (String) map.get("refresh_token");
						PreferenceUtil.setRefreshToken(refresh_token);
					}
					if (map.containsKey("sig")) {
						String sig = (String) map.get("sig");
						AppConstant.SIG = sig;
						PreferenceUtil.setSig(sig);
					}
					// Runs after the credentials are stored. The login flag is then set and the
					// screen is replaced by the profile form.
					CommonUtils.synCookies();
					// 设置已登录
					PreferenceUtil.setIsLogin(true);
					// 跳转至填写个人信息界面
					goFillUserInfoActivity();

				} else {
					ToastUtil.showToast(activity, msg);
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
		}

	};

	private AsyncHttpResponseHandler completePsdHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			String result = new String(bytes);
			Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);

			try {
				// An exception here goes to the empty onFailure below, so a malformed reply shows
				// no message.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				if (code == 0) {
					ToastUtil.showToast(activity, msg);
					// On code 0 the server message is shown and the screen closes. Any other code
					// keeps the screen open and shows the message.
					dispose();
				} else {
					ToastUtil.showToast(activity, msg);
				}
			} catch (Exception e) {
				onFailure(statusCode, headers, bytes, e);
			}
		}

		@Override
		public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		}
	};

	/**
	 * 进入填写个人资料
	 */
	private void goFillUserInfoActivity() {
		DHRosterUIUtils.startActivity(activity, FillUserInfoActivity.class);
		// This screen is closed after the profile form starts, so back does not return to it.
		dispose();
	}

	@Override
	public String getTitleCenter() {
		return "设置密码";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_set_password_activity;
	}

	private void dispose() {
		// Calls AppManager's finishActivity for this screen, matching the addActivity in onCreate,
		// and then finish().
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
