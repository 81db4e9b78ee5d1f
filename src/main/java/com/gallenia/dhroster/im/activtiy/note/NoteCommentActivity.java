/*
 * Comment screen that posts a text comment on either a note or an activity, as chosen by the
 * COMMENT_FROM extra. onCreate reads that extra, then the matching id, then wires the back arrow,
 * tap-to-hide-keyboard and the send button. Send trims the text, rejects empty input, and calls
 * UserApi.commentNote with the source key and the id. A code 0 reply closes the screen, code 2000
 * goes to the application handler, and other codes show the server's message.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class NoteCommentActivity extends RosterAbscractActivity{

	/**
	 * The values NOTE_COMMENT and ACTIVITY_COMMENT also serve as the type argument sent to
	 * commentNote.
	 */
	public static final String	COMMENT_FROM	= "comment_from";
	public static final String	NOTE_COMMENT	= "note_comment";
	public static final String	ACTIVITY_COMMENT	= "activity_comment";
	public static final String	NOTE_ID	= "note_id";

	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.et_suggest)
	EditText et_suggest;
	@InjectView(R.id.tv_send)
	TextView tv_send;
	@InjectView(R.id.ly_all)
	LinearLayout ly_all;///整体

	private Activity activity;
	// 发布意见的来源
	private String commentFrom;
	
	/**
	 * The default id "0" remains when there is no extras bundle or when the source matches neither
	 * constant.
	 */
	private String note_id = "0";
	private String activity_id = "0";
	

	@Override
	public String getTitleCenter() {
		return "点评";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_note_comment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = NoteCommentActivity.this;
		// commentFrom must be read before initData, because initData branches on it.
		commentFrom = getIntent().getStringExtra(COMMENT_FROM);
		//获取参数
		initData();
		//状态栏和 标题
		initView();
		//设置监听器
		initListener();
	}
	private void initData() {

		if (DHRosterUIUtils.hasBundle(activity)) {
			if(commentFrom.equals(NOTE_COMMENT)){
				note_id = getIntent().getExtras().getString(NOTE_ID);
			}else if(commentFrom.equals(ACTIVITY_COMMENT)){
				// The activity id is read under the literal key activity_id rather than through a
				// constant.
				activity_id = getIntent().getExtras().getString("activity_id");
			}
		}

	}

	private void initView() {
		center_tv_title.setText("点评");
		left_iv.setVisibility(View.VISIBLE);
		left_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
	}

	private void initListener() {

		// Touching the background hides the keyboard. Returning false leaves the touch unconsumed,
		// so normal handling continues.
		ly_all.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				DHRosterUIUtils.hideKeyboard(ly_all);
				return false;
			}
		});

		et_suggest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		tv_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is trimmed, so whitespace-only input counts as empty.
				String commitResult = et_suggest.getText().toString().trim();
				if (TextUtils.isEmpty(commitResult)) {
					ToastUtil.showToast(activity, "请填写内容");
				} else {
					// 提交服务器
					if(commentFrom.equals(NOTE_COMMENT)){
						commit(NOTE_COMMENT, note_id, commitResult);
					}else if(commentFrom.equals(ACTIVITY_COMMENT)){
						commit(ACTIVITY_COMMENT, activity_id, commitResult);
					}
				}

			}
		});

	}

	private void commit(String from,String id,String comment){

		UserApi.commentNote(from, id, comment, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String result = new String(responseBody);
				LogFactory.createLog("RosterAbscractActivity").d("remote result:" + result);
				JsonParse jsonParse = JsonParse.getJsonParse();
				Map<String, Object> map = jsonParse.parseCommon(result);

				try {
					// A missing code throws during unboxing and ends in onFailure, which only
					// prints the stack trace.
					int code = (Integer) map.get("code");
					String msg = (String) map.get("msg");

					if (code == 0) {
						ToastUtil.showCustomToast(activity, "提交点评成功", 2, 0);
						dispose();
					} else if(code == 2000){
						Message msg12 = new Message();
						msg12.what = AppConstant.TOKEN_CODE_ERROR;
						msg12.obj = code;
						RosterApplication app = RosterApplication.getContext();
						app.handler.sendMessage(msg12);
					}else{
						// Other codes show the server's msg text as a toast.
						ToastUtil.showToast(activity, msg);
					}

				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}

		});

	}
	
	
	@Override
	public void onClick(View v) {
		// do nothing
	}
	
	/**
	 * Unregisters from AppManager, clears focus from the comment field when it is bound, then
	 * finishes. It is used by the back arrow and by a successful comment.
	 */
	private void dispose() {
		final AppManager appManager = AppManager.getAppManager();
		appManager.finishActivity(this);
		if (et_suggest != null) {
			et_suggest.clearFocus();
		}
		finish();
	}
}
