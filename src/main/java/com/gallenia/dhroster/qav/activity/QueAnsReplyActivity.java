/*
 * Screen where the user writes an answer and posts it for the question whose id arrives in the
 * intent extras as "sid". onCreate registers the activity with AppManager and wires the back and
 * send buttons, then reads sid. The send handler rejects empty text, calls UserApi.quesAnswReply
 * and branches on the JSON reply's code: 0 closes the screen, 4101 shows a rate-limit notice, and
 * 2000 is handed to the application's handler. dispose unregisters the activity and finishes it.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答
 * 
 */

public class QueAnsReplyActivity extends RosterAbscractActivity {

	@InjectView(R.id.center_tv_title) 
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.et_suggest)
	EditText et_suggest;
	@InjectView(R.id.tv_send)
	TextView tv_send;
	@InjectView(R.id.ly_all)
	LinearLayout ly_all;
	private Activity activity;
	/**
	 * Stays null when the intent has no extras or no "sid" key, and that null is passed as is to
	 * quesAnswReply.
	 */
	private String sid;

	@Override
	public String getTitleCenter() {
		return "我要回答";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.que_ans_reply;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Base setup runs first, and initView and initListener below use the injected view fields
		// right after it.
		super.onCreateNoTitle(savedInstanceState);
		// Counterpart of the finishActivity call in dispose.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initView();
		initListener();
		if(getIntent().getExtras() != null){
			sid = getIntent().getExtras().getString("sid");
		}
	}

	private void initView() {
		center_tv_title.setText("我要回答");		
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}
	
	private void initListener(){
		
		// Any touch on the outer layout hides the soft keyboard; returning false leaves the event
		// unconsumed, so the layout's normal touch handling still runs.
		ly_all.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DHRosterUIUtils.hideKeyboard(ly_all);
				return false;
			}
		});
		
		et_suggest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is not trimmed, so input of only spaces passes the emptiness check
				// below and is sent.
				final String commitResult = et_suggest.getText().toString();
				if(TextUtils.isEmpty(commitResult)){
					ToastUtil.showToast(activity,"请填写内容");
				}else{
					// The request runs asynchronously, and the screen stays open until a callback
					// below calls dispose.
					UserApi.quesAnswReply(sid, commitResult, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String result = new String(responseBody);
							LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);

							// These defaults cover replies without code or msg. With no code, -1
							// matches no branch below and only a log line results. msg stays the
							// generic failure text that the catch blocks show.
							int code = -1;
							String msg = "回答失败";

							try{
								// Throws JSONException for a body that is not a JSON object, such
								// as an HTML error page; getInt also throws when code is not
								// numeric.
								JSONObject obj = new JSONObject(result.toString());
								if(!obj.isNull("code")){
									code = obj.getInt("code");
								}
								
								if(!obj.isNull("msg")){
									msg = obj.getString("msg");
								}
								
								if(code == 0){
									   ToastUtil.showCustomToast(activity,"发布成功", 1, 0);
									   dispose();
								}else{
									// Code 4101 asks the user to come back in 15 minutes; the
									// screen stays open with the text kept.
									if(code == 4101){
										ToastUtil.showCustomToast(activity, "操作过于频繁,请15分钟以后再来吧", 1, 0);
									}else if(code==2000){
										// Code 2000 is forwarded as a Message with what =
										// TOKEN_CODE_ERROR and obj = 2000 to the application-wide
										// handler, which deals with it outside this screen.
										Message message = new Message();
										message.what = AppConstant.TOKEN_CODE_ERROR;
										message.obj=code;
										RosterApplication.getContext().handler.sendMessage(message);
									}else{
										// Any other code is only logged with the server's msg, and
										// the user sees no toast.
										LogFactory.createLog("RosterAbscractActivity").d("发布失败:" + msg);
									}
								}
							}catch(JSONException e){
								// Shows msg, which holds the server text only if it was parsed
								// before the exception, otherwise the default.
								e.printStackTrace();
								ToastUtil.showToast(activity, msg);
							}catch(Exception e){
								e.printStackTrace();
								ToastUtil.showToast(activity, msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable throwable) {
							// Network errors and non-success HTTP statuses end here with the
							// handle_fail string; nothing is retried.
							throwable.printStackTrace();
							ToastUtil.showToast(activity, getString(R.string.handle_fail));
						}
						
					});
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 *  销毁
	 */
	@SuppressWarnings("deprecation")
	private void dispose(){
		// Unregisters from AppManager before finishing, undoing the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

}
