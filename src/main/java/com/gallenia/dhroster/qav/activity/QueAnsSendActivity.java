/*
 * Screen where the user types a question for a classroom group and submits it either free or as a
 * paid question. initData reads classroom_id, group_id and the free flag from the intent extras.
 * The send button saves the typed text in commitResult, then either calls ChatApi.sendFreeQuesAns
 * directly or opens a confirmation dialog whose confirm button calls ChatApi.sendPayQuesAns. Both
 * response handlers read code and msg from the JSON reply; the paid one also stores content.coin
 * as the current user's coin count in RosterData. On success the screen is closed through dispose.
 */
package com.gallenia.dhroster.qav.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.gallenia.dhroster.api.ChatApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.app.RosterData;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.util.LogFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起提问
 *
 */

public class QueAnsSendActivity extends RosterAbscractActivity {

	/**
	 * Extra key for the free flag; a caller that puts false under it sends the user through the
	 * paid dialog.
	 */
	public static String IS_FREE = "isFree";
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
	 * Both ids default to empty text, both here and as the getString fallback, so they are never
	 * null when sent.
	 */
	private String classroom_id = "";
	private String group_id = "";
	/**
	 * True by default, so a missing bundle or extra leads to the free path.
	 */
	private boolean isFree = true ;
	/**
	 * Set at each send press and read later by freeAsk or payAsk, so a paid request sends the text
	 * captured at the last press before confirming.
	 */
	private String commitResult;
	/**
	 * Holds the dialog from the latest showPayDialog so the confirm listener can dismiss it.
	 */
	private Dialog dialog;

	@Override
	public String getTitleCenter() {
		return "我要提问";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.que_ans_send;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initData();
		initView();
		initListener();
	}
	
	private void initData() {
		// Extras are read only when hasBundle reports one; otherwise the field defaults above stay
		// in force.
		if (DHRosterUIUtils.hasBundle(activity)) {
			group_id = getIntent().getExtras().getString(
					"group_id", "");
			classroom_id = getIntent().getExtras().getString(
					"classroom_id", "");
			isFree = getIntent().getExtras().getBoolean(IS_FREE,true);
		}
	}

	private void initView() {
		center_tv_title.setText("问答");		
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dispose();
			}
		});
	}
	
	private void initListener(){
		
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
			     // Untrimmed, so whitespace-only input passes the emptiness check.
			     commitResult = et_suggest.getText().toString();
				if(TextUtils.isEmpty(commitResult)){
					ToastUtil.showToast(activity,"请填写内容");
				}else{
					// Free questions are sent at once, while paid ones wait for the user to
					// confirm the cost.
					if(isFree){
						freeAsk();
					}else{
						showPayDialog();
					}
				}
				
			}
		});
	}
	 
	
	/**
	 *  发送免费问答
	 */
	private void freeAsk() {
		ChatApi.sendFreeQuesAns(classroom_id, group_id, commitResult, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);

				// Without a code the value stays -1, reaches the final else and shows the fixed
				// failure toast. msg is the fallback text for the catch blocks.
				int code = -1;
				String msg = "提交失败";

				try{
					JSONObject obj = new JSONObject(result.toString());
					if(!obj.isNull("code")){
						code = obj.getInt("code");
					}
					
					if(!obj.isNull("msg")){
						msg = obj.getString("msg");
					}
					
					if(code == 0){
							// On success the server's own msg is shown, falling back to the
							// default text if the reply had none.
							ToastUtil.showCustomToast(activity, msg, 1, 0);
							dispose();
					}else{
						// 2000 is passed to the application handler as a TOKEN_CODE_ERROR message
						// carrying the code.
						if(code==2000){
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj=code;
							RosterApplication.getContext().handler.sendMessage(message);
						}else{
							LogFactory.createLog("RosterAbscractActivity").d("发布失败:" + msg);
							ToastUtil.showCustomToast(activity, "提交失败", 1, 0);
						}
					}
				}catch(JSONException e){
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
				throwable.printStackTrace();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
			}
			
		});
		
	}	
	
	
	/**
	 *  显示支付对话框
	 */
	private void showPayDialog() {
		// Only the confirm listener is supplied; the message states that asking the teacher costs
		// 10 coins, and nothing is sent unless confirm is clicked.
		dialog = DialogHelper.showChooseDialogNoTitle(activity,
				"向老师发起提问需要消耗10黑豆，点击确定后就可以直接输入问题了~", getString(R.string.sure),onClickListener);
	}
	
	/**
	 * Starts the paid request, then dismisses dialog, which showPayDialog has set before this
	 * button can be shown.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			payAsk();
			dialog.dismiss();
		}

	};
	
	/**
	 *  发送付费的问答
	 */
	private void payAsk() {
		// Handles the response like freeAsk, but with a fixed success text and a balance update.
		ChatApi.sendPayQuesAns(classroom_id, group_id, commitResult, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);

				int code = -1;
				String msg = "提交失败";

				try{
					JSONObject obj = new JSONObject(result.toString());
					if(!obj.isNull("code")){
						code = obj.getInt("code");
					}
					
					if(!obj.isNull("msg")){
						msg = obj.getString("msg");
					}
					
					if(code == 0){
							// Code 0 counts as success only when content holds coin. For example,
							// {"code":0,"content":{"coin":40}} sets the user's balance to 40 and
							// closes the screen. A missing content or coin shows a failure toast
							// and leaves the screen open.
							if(obj.isNull("content")){
								ToastUtil.showCustomToast(activity, "提交失败", 1, 0);
							}else{
								JSONObject json = obj.getJSONObject("content");
//								获取用户当前的黑豆数
								if(!json.isNull("coin")){
									int coin = json.getInt("coin");
									RosterData.getInstance().getMy().setCoin(coin);
									ToastUtil.showCustomToast(activity, "发布成功", 1, 0);
									dispose();
								}else{
									ToastUtil.showCustomToast(activity, "提交失败", 1, 0);
								}
							}
					}else{
						// 2104 reports that the coin balance is too low; the screen stays open.
						if(code == 2104){
							ToastUtil.showCustomToast(activity, "黑豆余额不足", 1, 0);
						}else if(code==2000){
							Message message = new Message();
							message.what = AppConstant.TOKEN_CODE_ERROR;
							message.obj=code;
							RosterApplication.getContext().handler.sendMessage(message);
						}else{
							LogFactory.createLog("RosterAbscractActivity").d("发布失败:" + msg);
							ToastUtil.showCustomToast(activity, "提交失败", 1, 0);
						}
					}
				}catch(JSONException e){
					// Falls back to msg, as in freeAsk; a non-numeric coin also throws
					// JSONException and ends here.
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
				// Transport or HTTP-status failure: shows the handle_fail string, leaving
				// commitResult and the screen as they were.
				throwable.printStackTrace();
				ToastUtil.showToast(activity, getString(R.string.handle_fail));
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
		// Unregisters from AppManager, the counterpart of addActivity in onCreate, then finishes
		// the screen.
		AppManager.getAppManager().finishActivity(this);
		this.finish();
	}

}
