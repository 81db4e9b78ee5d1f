/*
 * Lets the user change their password through three fields: old, new and confirm. Each field has a
 * clear button whose visibility follows the field's text and touch, and the submit button is
 * enabled only while all three fields are non-empty. On submit, the inputs are checked with
 * Util.isPasswordNo and for new/confirm equality before UserApi.modifyPsd is sent. The shared
 * modifpsdHandle reads the JSON reply: it logs the user out on code 0, refreshes the token and
 * resubmits on code 2000, and shows the server message otherwise.
 */
package com.gallenia.dhroster.ui.activity.myself.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.TokenApi;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.ui.activity.myself.MySelfUtil;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.Util;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

//修改密码页面
public class ModifyPassWordActivity extends RosterAbscractActivity implements View.OnClickListener {
	
	@InjectView(R.id.center_tv_title)
	TextView title_tv;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.old_psd_edit)
	EditText old_psd_edit;
	@InjectView(R.id.old_psd_edit_clear)
	ImageButton old_psd_edit_clear;
	@InjectView(R.id.new_psd_edit)
	EditText new_psd_edit;
	@InjectView(R.id.new_psd_edit_clear)
	ImageButton new_psd_edit_clear;
	@InjectView(R.id.new_confpsd_edit)
	EditText new_confpsd_edit;
	@InjectView(R.id.new_confpsd_edit_clear)
	ImageButton new_confpsd_edit_clear;
	@InjectView(R.id.next_button)
	TextView next_button;
	@InjectView(R.id.register_layout)
	RelativeLayout register_layout;	
	
    /**
     * Set to this in initView. The click handler and the response handler use it as the Context
     * for the network check, toasts and logout.
     */
    private Activity activity;
	@Override
	public String getTitleCenter() {
		return "设置密码";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sett_modifypwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Paired with the AppManager finishActivity call in dispose.
		AppManager.getAppManager().addActivity(this);
		// ADJUST_PAN makes the window pan rather than resize when the keyboard opens, so the
		// focused field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initView();
		initData();
		initListener();
		// Runs after the watchers are attached so the button's starting state matches the fields'
		// starting text, for example disabled when they start empty.
		setBtnStatus();
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initView() {
		title_tv.setText("设置密码");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		// Must be assigned before any click or response callback runs, since those callbacks read
		// activity.
		activity = this;
	}
	
	private void initData(){
		
	}
	
	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		old_psd_edit_clear.setOnClickListener(this);
		new_confpsd_edit_clear.setOnClickListener(this);
		new_psd_edit_clear.setOnClickListener(this);
		next_button.setOnClickListener(this);
		register_layout.setOnClickListener(this);
		
		// Each watcher hides its own clear button when its text becomes empty. When the field has
		// text and focus, the watcher shows its own button and hides the other two. A change in an
		// unfocused field that is not empty leaves all three buttons as they were. Every change
		// ends in setBtnStatus.
		old_psd_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (TextUtils.isEmpty(arg0.toString())) {
					old_psd_edit_clear.setVisibility(View.INVISIBLE);
				}else if (old_psd_edit.isFocused()) {
					old_psd_edit_clear.setVisibility(View.VISIBLE);
					new_psd_edit_clear.setVisibility(View.INVISIBLE);
					new_confpsd_edit_clear.setVisibility(View.INVISIBLE);
				}
				setBtnStatus();//监听按钮是否可点击
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		new_psd_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (TextUtils.isEmpty(arg0.toString())) {
					new_psd_edit_clear.setVisibility(View.INVISIBLE);
				}else if (new_psd_edit.isFocused()) {
					old_psd_edit_clear.setVisibility(View.INVISIBLE);
					new_psd_edit_clear.setVisibility(View.VISIBLE);
					new_confpsd_edit_clear.setVisibility(View.INVISIBLE);
				}
				setBtnStatus();//监听按钮是否可点击
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		new_confpsd_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (TextUtils.isEmpty(arg0.toString())) {
					new_confpsd_edit_clear.setVisibility(View.INVISIBLE);
				}else if (new_confpsd_edit.isFocused()) {
					old_psd_edit_clear.setVisibility(View.INVISIBLE);
					new_psd_edit_clear.setVisibility(View.INVISIBLE);
					new_confpsd_edit_clear.setVisibility(View.VISIBLE);
				}
				setBtnStatus();//监听按钮是否可点击
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		// Fires on every touch event, not only the first. It shows this field's clear button if
		// the field holds text and hides the other two. Returning false lets the EditText still
		// handle the touch, so focus and the cursor keep working.
		old_psd_edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (!old_psd_edit.getText().toString().equals("")) {
					old_psd_edit_clear.setVisibility(View.VISIBLE);
				}
				new_confpsd_edit_clear.setVisibility(View.INVISIBLE);
				new_psd_edit_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		new_psd_edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (!new_psd_edit.getText().toString().equals("")) {
					new_psd_edit_clear.setVisibility(View.VISIBLE);
				}
				old_psd_edit_clear.setVisibility(View.INVISIBLE);
				new_confpsd_edit_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});
		
		new_confpsd_edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (!new_confpsd_edit.getText().toString().equals("")) {
					new_confpsd_edit_clear.setVisibility(View.VISIBLE);
				}
				old_psd_edit_clear.setVisibility(View.INVISIBLE);
				new_psd_edit_clear.setVisibility(View.INVISIBLE);
				return false;
			}
		});
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the background layout closes the soft keyboard.
		case R.id.register_layout:
			//输入法消失
			DHRosterUIUtils.hideKeyboard(register_layout);
			break;
		case R.id.old_psd_edit_clear:
			// setText("") fires this field's watcher, which hides this clear button and, through
			// setBtnStatus, disables submit.
			old_psd_edit.setText("");
			break;
		case R.id.new_psd_edit_clear:
			new_psd_edit.setText("");
			break;
		case R.id.new_confpsd_edit_clear:
			new_confpsd_edit.setText("");
			break;
		case R.id.next_button:
			// With no network, the inputs are not checked at all and only the broken-network toast
			// is shown.
			if(DHRosterUIUtils.isNetworkConnected(activity)){
				String old_psd=old_psd_edit.getText().toString();
				String new_psd=new_psd_edit.getText().toString();
				String new_confpsd=new_confpsd_edit.getText().toString();
				// Example: if old and new pass isPasswordNo but confirm differs from new, the
				// confirm-mismatch toast is shown. If old fails, the format toast is shown
				// whatever confirm holds.
				if (Util.isPasswordNo(old_psd)&&Util.isPasswordNo(new_psd)&&Util.isPasswordNo(new_confpsd)&&new_psd.equals(new_confpsd)) {
					//旧密码和新密码都满足要求，并且确认密码和新密码相同
					UserApi.modifyPsd(old_psd, new_psd, new_confpsd, modifpsdHandle);
				}else {
					if (Util.isPasswordNo(old_psd)&&Util.isPasswordNo(new_psd)) {
						if (!(new_psd).equals(new_confpsd)) {
							//旧密码和新密码都合格，但是确认密码和新密码不相同
							ToastUtil.showCustomToast(activity, getString(R.string.confirmpassword_wrong), 2, 1);
						}else {
							//旧密码和新密码都合格，确认密码与新密码相同但确认密码不合格
							ToastUtil.showCustomToast(activity, "修改失败", 2, 1);
						}
					}else {
						//旧密码和新密码有一个不合格
						ToastUtil.showCustomToast(activity, getString(R.string.setpassword_wrong), 2, 1);
					}
				}
			}else{
				ToastUtil.showToast(activity, getString(R.string.net_broken));
			}
			break;
		default:
			break;
		}
	}

	// 修改密码请求回调
	private AsyncHttpResponseHandler modifpsdHandle = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Decodes the body with the platform default charset before it is parsed as JSON.
			String result = new String(responseBody);
			Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
			try {
				// If the map or its code is missing, or code is not an Integer, this line throws
				// and the empty catch below ends the callback with no message shown.
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
				// Code 0 shows the server message, then logs the user out.
				if (code == 0) {
					// 修改成功
					ToastUtil.showToast(activity, msg);
					MySelfUtil.loginOut(activity);// 退出登录
				} else if (code == 2000) {
					// 刷新token后重新提交
					TokenApi.getInstance().refreshToken(new TokenApi.callback() {

						@Override
						public void success() {
							// The fields are read again when the refresh succeeds, so any edits
							// made while the refresh was pending are what get resent.
							String old_psd=old_psd_edit.getText().toString();
							String new_psd=new_psd_edit.getText().toString();
							String new_confpsd=new_confpsd_edit.getText().toString();
							UserApi.modifyPsd(old_psd, new_psd, new_confpsd, modifpsdHandle);
						}

						@Override
						public void failed() {
							// If the token cannot be refreshed, the user is logged out instead of
							// the request being retried.
							MySelfUtil.loginOut(activity);
						}
					});
				} else {
					// 修改失败，给出失败原因
					ToastUtil.showToast(activity, msg);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Covers transport and HTTP failures. These show a generic failure toast rather than a
			// server message.
			error.printStackTrace();
			ToastUtil.showToast(activity, getString(R.string.handle_fail));
		}
	};

	/**
	 * Checks only for empty text. Password format and new/confirm equality are checked later, in
	 * onClick.
	 */
	private void setBtnStatus() {
		if (StringUtils.isEmpty(old_psd_edit.getText().toString()) || StringUtils.isEmpty(new_psd_edit.getText().toString())
				|| StringUtils.isEmpty(new_confpsd_edit.getText().toString())) {
			next_button.setEnabled(false);
		} else {
			next_button.setEnabled(true);
		}
	}
	
	/**
	 * 关闭当前界面清除资源
	 */
	private void dispose() {
		// 输入法消失
		DHRosterUIUtils.hideKeyboard(new_confpsd_edit);
		// Removes the activity from AppManager's list, where onCreate added it, and then finishes
		// it.
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
	
	
}
