/*
 * Edits the user's real name. The field is prefilled from the cached user, a TextWatcher caps
 * input at a weighted length, and setBtnStatus dims right_btn while the text is empty. Saving goes
 * through tv_save: onClick checks connectivity, then commit trims the text, rejects an empty
 * result with a toast and otherwise sends it to the server. On code 0 the cached name is updated
 * and the screen closes after hiding the keyboard. Code 2000 goes to the application's handler,
 * and any other code shows the server message.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class SetNameActiviy extends RosterAbscractActivity {
	
	private Activity activity; 
	/**
	 * The limit is counted in weighted units: each char in U+4E00–U+9FA5 counts 2 and any other
	 * char counts 1. So 32 allows 16 such ideographs or 32 Latin letters.
	 */
	private final int mMaxLenth = 32; //允许键入的最大长度
	private UserBean user;
	
	@InjectView(R.id.left_iv) ImageView left_iv;
	@InjectView(R.id.center_tv_title) TextView center_tv_title;
	@InjectView(R.id.right_btn) Button right_btn;
	@InjectView(R.id.tv_save) TextView tv_save;
	@InjectView(R.id.searchEditText) SearchEditText searchEditText;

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
		// tv_save uses the activity itself as its listener, so its clicks arrive in onClick below.
		tv_save.setOnClickListener(SetNameActiviy.this); 	
	}

	private void initView() {		
		user = RosterData.getInstance().getMy();
		if (user != null) {
			searchEditText.setText(user.getTruename());
		}		
		// Runs before the watcher is attached, so the button state for the prefilled name is set
		// once here.
		setBtnStatus();
		searchEditText.addTextChangedListener(new TextWatcher() {
			
            // Returns true when str contains a char in U+4E00–U+9FA5; the watcher passes one char
            // at a time.
            public boolean isChineseChar(String str) {
            	boolean temp = false;
            	Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            	Matcher m = p.matcher(str);
            	if (m.find()) {
            		temp = true;
            	}
            	return temp;
            }
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {							
	            char c[] = new char[s.length()];    
	            s.toString().getChars(0, s.length(), c, 0);  
	            // num is the running weighted length. pos is the index of the last char that still
	            // fits within mMaxLenth.
	            int num = 0;
	            int pos = 0;
	            for (int i = 0; i < c.length; i++) {  
	                 if (isChineseChar(String.valueOf(c[i]))) {
	                	 num += 2;
	                 } else {
	                	 num ++;
	                 }
	                 // If the count lands exactly on 32, that index is kept. If a 2-unit char
	                 // jumps the count from 31 to 33, the previous index is used instead. Example:
	                 // 31 letters followed by one ideograph reaches 33 at i = 31, so pos = 30 and
	                 // the text is cut back to the 31 letters.
	                 if (num == mMaxLenth || num == mMaxLenth+1) {
	                	 if (num == mMaxLenth) {
	                			 pos = i;
	                	 } else if (pos == 0) {
	                			 pos = i -1;
	                	 }
	                 }
	            } 	
	            if (num > mMaxLenth) {
	            	String s1 = s.subSequence(0, pos+1).toString();
	            	// setText fires onTextChanged again, but the cut text weighs at most 32, so
	            	// the nested call leaves it unchanged. setSelection then moves the cursor to
	            	// the end.
	            	searchEditText.setText(s1);		            	
	            	searchEditText.setSelection(s1.length());
	            }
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
		// Only right_btn changes here: it drops to 40% alpha and becomes unclickable while the
		// field is empty. Saving itself is wired to tv_save.
		if (StringUtils.isEmpty(searchEditText.getText().toString())) {
			right_btn.setClickable(false);
			right_btn.setAlpha(0.4f);
		} else {
			right_btn.setClickable(true);
			right_btn.setAlpha(1.0f);
		}
	}

	private void setTitle() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText(getString(R.string.my_info_name));
		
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
		return R.layout.set_name_activity;
	}
	
	private void commit() {
		// Because of the trim, a name made only of spaces counts as empty and gets the
		// commit_info_null toast instead of a request.
		final String name = searchEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			ProgressUtil.showProgressDialog(activity, "提交中");
			UserApi.updateUserName(name, new AsyncHttpResponseHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String result = new String(responseBody);
					LogFactory.createLog("RosterAbscractActivity").d(
							"remote result:" + result);
					Map<String, Object> map = JsonParse.getJsonParse().parseCommon(result);
					try {
						// A missing or non-integer code, or a null map, throws here, and the catch
						// sends that case to onFailure.
						int code = (Integer) map.get("code");
						String msg = (String) map.get("msg");
						if (code == 0) {
							// The trimmed name, not the raw field text, is stored in the cached
							// user.
							RosterData.getInstance().getMy().setTruename(name);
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
						// onFailure dismisses the dialog and shows handle_fail. The dismiss call
						// after the try block runs again.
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
		}
	}
	
	private void dispose() {
		// Hides the keyboard from searchEditText while the view is still attached, before
		// AppManager removes this screen and finish runs.
		DHRosterUIUtils.hideSoftKeyboard(activity, searchEditText);
		AppManager.getAppManager().finishActivity(this);
		finish();		
	}
	
}
