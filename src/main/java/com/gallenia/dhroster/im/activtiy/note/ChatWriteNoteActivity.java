/*
 * Screen where the user writes a study-material note with a title and a body and sends it to the
 * chat partner named in the launching intent. onCreate reads the intent extras, then wires the
 * back arrow, the send and high-note buttons, and the length counter. Sending first asks for
 * confirmation, then posts the note through UserApi behind a progress dialog. On success it echoes
 * the note into the open single chat and the chat fragment and closes the screen. The high-note
 * button fetches a vote code and URLs and shows them in a dialog whose buttons open the knowurl
 * page.
 */
package com.gallenia.dhroster.im.activtiy.note;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.api.UserApi;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.app.RosterApplication;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.constant.AppConstant;
import com.gallenia.dhroster.im.activtiy.ChatNewActivity;
import com.gallenia.dhroster.im.activtiy.ChatNewFragment;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ProgressUtil;
import com.gallenia.dhroster.ui.util.ToastUtil;
import com.gallenia.dhroster.ui.webView.GeneralWebViewActivity;
import com.gallenia.dhroster.util.LogFactory;
import com.gallenia.dhroster.util.StringUtils;
import com.gallenia.dhroster.util.jsonparse.JsonParse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class ChatWriteNoteActivity extends RosterAbscractActivity {

	@InjectView(R.id.left_iv)
	ImageView left_iv;
	@InjectView(R.id.center_tv_title)
	TextView center_tv_title;
	@InjectView(R.id.right_btn)
	Button right_btn;
	@InjectView(R.id.title_et)
	EditText title_et;
	@InjectView(R.id.et_content)
	EditText et_content;
	@InjectView(R.id.tv_send)
	TextView tv_send;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.input_length_tv)
	TextView input_length_tv;
	@InjectView(R.id.high_note_tv)
	TextView high_note_tv;

	// 常量
	// 笔记类型
	public final static String NOTE_CHAT_TYPE = "chat_type";
	/**
	 * which_type starts at TYPE_NOTE_READ, and no code here reassigns it.
	 */
	public final static int TYPE_NOTE_WRITE = 0;
	public final static int TYPE_NOTE_READ = 1;

	// 和 资料相关的字段
	public final static String NOTE_TYPE = "note_type";
	/**
	 * These are keys for note data; of them, initData reads only NOTE_CHAT_NAME and NOTE_USERID,
	 * together with NOTE_CHAT_TYPE.
	 */
	public final static String NOTE_WRITER = "author";
	public final static String NOTE_TITLE = "title";
	public final static String NOTE_CHAT_NAME = "chat_name";
	public final static String NOTE_USERID = "user_id";
	public final static String NOTE_DESC = "content";
	public final static String NOTE_TIME = "time";

	private Activity activity;
	private String to_who;// 发给 谁?
	private String user_group_id;// 当前用户组id

	private int which_type = TYPE_NOTE_READ;
	private UserBean friendInfo = new UserBean();
	private String user_name = "";

	/**
	 * Holds whichever dialog was shown last: the exit, send-confirmation or high-note dialog.
	 * onClickListener dismisses it after the send request starts.
	 */
	private Dialog dialog = null;
	/**
	 * Taken from the NOTE_CHAT_TYPE extra and passed unchanged to sendNoteForRecord; it stays 0
	 * when there is no extras bundle.
	 */
	private int chat_type = 0;

	// 资料 关于 题和内容
	private String title = "";
	/**
	 * title and content are captured when send is tapped, and these captured values are what the
	 * success handler echoes into chat.
	 */
	private String content = "";
	/**
	 * These four are filled only by a successful high-note response; while knowurl is null, the
	 * high-note dialog buttons do nothing.
	 */
	private String voteCode;
	private String pcurl;
	private String knowurl;
	private String author;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the base class's no-title create path. The AppManager registration here pairs with
		// finishActivity in dispose.
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		activity = ChatWriteNoteActivity.this;

		initData();
		initView();
	}
	//销毁界面
	private void dispose() {
		// Removes this activity from AppManager's tracking, then finishes it. It is used by the
		// back arrow, the exit dialog and a successful send.
		final AppManager appManager = AppManager.getAppManager();
		appManager.finishActivity(this);
		finish();
	}
	
	private void initData() {
		// Without an extras bundle, to_who and user_group_id stay null and chat_type stays 0.
		if (DHRosterUIUtils.hasBundle(activity)) {
			to_who = getIntent().getExtras().getString(NOTE_CHAT_NAME);
			user_group_id = getIntent().getExtras().getString(NOTE_USERID);
			chat_type = getIntent().getExtras().getInt(NOTE_CHAT_TYPE);
		}
	}

	private void initView() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("发布资料");
		left_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks for confirmation only when either field has text; with both fields empty,
				// the screen closes at once.
				if(title_et.getText().toString().length() > 0 || et_content.getText().toString().length() > 0){
					 dialog = DialogHelper.showDialog(activity, "确定退出?", "你编辑的内容尚未发送,退出将会丢失!", "退出", listener_out);
				}else{
					dispose();
				}
				
			}
		});

		// The activity itself is the listener, so these clicks arrive in onClick(View) below.
		tv_send.setOnClickListener(this);
		high_note_tv.setOnClickListener(this);
		
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs before each edit, so the count reflects the length before the change. For
				// example, with 10 characters already typed, the next keystroke shows 990 of 1000.
				input_length_tv.setText("您还可以输入" + (1000 - et_content.getText().toString().length())+"/" + 1000 +"字");
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	@Override
	public String getTitleCenter() {
		return "学习资料";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_write_note;
	}
	
	/**
	 * Runs for one high-note dialog button: opens knowurl in the general web view with an empty
	 * title and sharing off.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(knowurl != null){
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("m_strUrl", knowurl);
				bundle.putBoolean("is_have_share", false);
				DHRosterUIUtils.startActivity(activity, GeneralWebViewActivity.class, bundle);
			}
		}
	};

	/**
	 * Performs the same action as listener, for the dialog's other button.
	 */
	private OnClickListener listener2 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(knowurl != null){
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("m_strUrl", knowurl);
				bundle.putBoolean("is_have_share", false);
				DHRosterUIUtils.startActivity(activity, GeneralWebViewActivity.class, bundle);
			}
		}
	};
	
	private OnClickListener listener_out = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dispose();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:						//发送学习资料
			   // Copies the texts into fields so the success handler can echo the same title and
			   // content.
			   title = title_et.getText().toString();
			   content = et_content.getText().toString();
			   // Title and body must both be non-empty before the confirmation dialog appears;
			   // that dialog names the recipient to_who.
			   if(!StringUtils.isEmpty(title) && !StringUtils.isEmpty(content)){
				   dialog = DialogHelper.showChooseDialogNoTitle(activity, "确定将资料发送给:" + to_who, getString(R.string.sure), onClickListener);
			   }else{
				   ToastUtil.showCustomToast(activity,"资料题目或内容不能为空!", 3, 1);
			   }
			break;
		case R.id.high_note_tv:
			  // The reply is handled by highNoteHandler.
			  UserApi.getHighNoteCode(user_group_id, highNoteHandler);
			break;
		}
	}
	
	/**
	 * Confirm action of the send dialog. The request reads the edit texts again, and the progress
	 * dialog stays open until send_note_handler finishes. The confirmation dialog is then
	 * dismissed.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
				// 向后台 发送 资料
				UserApi.sendNoteForRecord(title_et.getText().toString(), et_content.getText().toString(), user_group_id, chat_type, send_note_handler);
				ProgressUtil.showProgressDialog(activity, "请稍后...");
				dialog.dismiss();				
		}
	};
	
	AsyncHttpResponseHandler highNoteHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			//解析 获取到的 json
			JsonParse jsonparse = JsonParse.getJsonParse();
			Map<String, Object> reslmap = jsonparse.parseHighNoteCode(result);
			// Only code 0 leads to a dialog; for any other code nothing is shown.
			int code = (Integer) reslmap.get("code");
			String msg = (String) reslmap.get("msg");
			if (code == 0) {
				voteCode = (String) reslmap.get("votecode");
				pcurl = (String) reslmap.get("pcurl");
				knowurl = (String) reslmap.get("knowurl");
				// pcurl and voteCode are shown in the dialog, whose two buttons run listener and
				// listener2.
				dialog = DialogHelper.showHighNoteDialog(activity, pcurl, voteCode, "了解高级笔记", "取消", listener, listener2);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
			error.printStackTrace();
			ProgressUtil.dismissProgressDialog();
		}
	};
	
	AsyncHttpResponseHandler send_note_handler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

			String result = new String(responseBody);
			LogFactory.createLog("RosterAbscractActivity").d("remote result:friend" + result);
			JsonParse jsonParse = JsonParse.getJsonParse();
			Map<String, Object> map = jsonParse.parseUploadNote(result);
			// If code is missing or not an Integer, the cast or unboxing throws and control goes
			// to onFailure. The progress dialog still closes and a failure toast is shown.
			try {
				int code = (Integer) map.get("code");
				String msg = (String) map.get("msg");
                String note_id = (String) map.get("note_id");
				if (code == 0) {
					LogFactory.createLog("RosterAbscractActivity").d("资料消息回传后台成功");
					//发送成功就应该 在单聊中回显
					ChatNewActivity chatNewActivity = (ChatNewActivity) AppManager.getActivity(ChatNewActivity.class);
					if(chatNewActivity != null){
						  chatNewActivity.sendCustomNote(note_id, title,content);
					}
					//ChatNewFragment 消息回显
					if(ChatNewFragment.chatNewFragment != null){
						ChatNewFragment.chatNewFragment.sendCustomNote(note_id, title,content);
					}
					//销毁该界面
					dispose();
				} else if(code == 2000){
					Message msg12 = new Message();
					msg12.what = AppConstant.TOKEN_CODE_ERROR;
					msg12.obj = code;
					RosterApplication app = RosterApplication.getContext();
					app.handler.sendMessage(msg12);
				}else{
					ToastUtil.showCustomToast(activity, "发送资料失败,请重试!", 3, 0);
				}
				// Runs after every code branch, and after dispose on success.
				ProgressUtil.dismissProgressDialog();
			} catch (Exception e) {
				onFailure(statusCode, headers, responseBody, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			ProgressUtil.dismissProgressDialog();
			error.printStackTrace();
			LogFactory.createLog("RosterAbscractActivity").d("资料消息回传后台失败");
			ToastUtil.showCustomToast(activity, "发送资料失败,请重试!", 3, 0);
		}

	};
}
