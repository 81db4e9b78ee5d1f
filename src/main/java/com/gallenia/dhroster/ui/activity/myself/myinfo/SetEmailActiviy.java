/*
 * Lets the user edit their email and save it to the server. onCreate registers with AppManager,
 * sets up the title bar, fills searchEditText from the cached RosterData user and attaches the
 * save listener. A text watcher keeps right_btn dimmed and unclickable while the field is empty.
 * Tapping tv_save checks the address format and connectivity, and then commit sends the address.
 * On a success response the cached user's email is updated, and dispose hides the keyboard and
 * closes the screen.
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

public class SetEmailActiviy extends RosterAbscractActivity {
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.searchEditText)
	SearchEditText searchEditText;
	@InjectView(R.id.tv_save)
	TextView tv_save;
	private Activity activity;
	/**
	 * Read once in initView only to prefill the field; commit writes back through RosterData
	 * directly.
	 */
	private UserBean user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity=this;
		setTitle();
		initView();
		initListener();
	}
	/**
	 * 初始化监听
	 */
	private void initListener() {
		// tv_save clicks go to this activity's onClick, where validation happens before any
		// request.
		tv_save.setOnClickListener(this);
	}

	/**
	 *  初始化控件
	 */
	private void initView() {
		user = RosterData.getInstance().getMy();
		// With no cached user the field starts empty, and right_btn starts dimmed.
		if (user!=null) {
			searchEditText.setText(user.getEmail());
		}
		// Runs once here because setText above happens before the watcher exists, so the initial
		// button state matches the prefilled text.
		setBtnStatus();
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button state is re-evaluated on every edit; the other two callbacks do
				// nothing.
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
	 * 设置右上角提交按钮状态
	 */
	private void setBtnStatus(){
		// Empty text makes right_btn ignore clicks and drop to 40% opacity; any text restores
		// clicks and full opacity.
		if (StringUtils.isEmpty(searchEditText.getText().toString())) {
			right_btn.setClickable(false);
			right_btn.setAlpha(0.4f);
    	}else {
    		right_btn.setClickable(true);
    		right_btn.setAlpha(1f);
		}
	}

	/**
	 * 设置标题栏 
	 */
	private void setTitle(){
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_mail));
		
		left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
		
	}
	
	@Override
	public String getTitleCenter() {
		return getString(R.string.my_info_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_email_activity;
	}
	/**
	 * 提交信息
	 */
	private void commit() {
		// The text is read again here rather than passed in, and is final so the callback can
		// store it on success.
		final String email=searchEditText.getText().toString();
		ProgressUtil.showProgressDialog(activity, "提交中");
		// Empty input shows commit_info_null instead of sending a request.
		if (!TextUtils.isEmpty(email)) {
			UserApi.updateUserEmail(email, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The response is decoded with the platform default charset and parsed into a
					// map with code and msg.
					String result=new String(responseBody);
					LogFactory.createLog("RosterAbscractActivity").d("remote result:"+result);
					Map<String, Object> parseCommon = JsonParse.getJsonParse().parseCommon(result);
					try {
						// A missing code fails to unbox, and a non-integer code fails the cast;
						// the catch routes either case to onFailure and its handle_fail toast.
						int code=(Integer) parseCommon.get("code");
						String msg=(String) parseCommon.get("msg");
						if (code==0) {
							// The exact submitted string is stored in the cached user, and only
							// after the server returns 0.
							RosterData.getInstance().getMy().setEmail(email);
							ToastUtil.showToast(activity, getString(R.string.update_success));
							dispose();
						}else if(code==2000){
							Message message=new Message();
							message.what=AppConstant.TOKEN_CODE_ERROR;
							message.obj=code;
							//交给应用的handler处理
							RosterApplication.getContext().handler.sendMessage(message);
						}else {
							// Other codes show the server's msg, and the user can edit and retry.
							ToastUtil.showToast(activity, msg);
						}
					} catch (Exception e) {
						onFailure(statusCode, headers, responseBody, e);
					}
					ProgressUtil.dismissProgressDialog();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
					ProgressUtil.dismissProgressDialog();
					ToastUtil.showToast(activity, getString(R.string.handle_fail));
				}
				
			});
		}else {
			ToastUtil.showToast(activity, getString(R.string.commit_info_null));
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String email=searchEditText.getText().toString();
			// The format check runs before the network check, so an invalid address shows the
			// format toast even when offline.
			if (DHRosterUIUtils.isEmail(email)) {
				if (DHRosterUIUtils.isNetworkConnected(activity)) {
					commit();
				}else {
					ToastUtil.showToast(activity, getString(R.string.net_broken));
				}
			}else {
				ToastUtil.showToast(activity, "邮箱格式不合法");
			}
			break;
		}
		
	}
	/**
	 * 退出该界面
	 */
	private void dispose(){
		// Hides the keyboard tied to searchEditText first, because the field may still hold focus
		// when the screen closes.
		DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
