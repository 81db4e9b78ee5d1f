/*
 * Screen with a title editor and a content editor whose send button asks for confirmation before
 * handing the typed note back to the caller as an activity result. onCreate registers the screen
 * with AppManager, reads the chat name from the starting intent and wires the back image and the
 * send view. A tap on send opens a confirm dialog naming the recipient. Its listener fills the
 * result only when both title and content are non-empty, then closes the screen either way through
 * dispose.
 */
package com.gallenia.dhroster.im.activtiy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;
import com.gallenia.dhroster.bean.UserBean;
import com.gallenia.dhroster.ui.dialog.DialogHelper;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;

public class ChatKonwHighNoteActivity extends RosterAbscractActivity {
	private Activity activity;
	/** 写笔记的类型 **/
	public static final String NOTE_TYPE = "note_type";
	/** 写笔记对应的用户user_id **/
	public static final String NOTE_USERID = "user_id";
	/** 写笔记对应的用户chat_name **/
	public static final String NOTE_CHAT_NAME = "chat_name";
	/** 0 写笔记、1读笔记 **/
	public static final int TYPE_NOTE_WRITE = 0, TYPE_NOTE_READ = 1;
	private int which_type = TYPE_NOTE_READ;

	// 笔记头部
	public static final String NOTE_TITLE = "title";
	// 笔记的内容
	public static final String NOTE_DESC = "content";
	// 笔记作者
	public static final String NOTE_WRITER = "author";
	// 时间
	public static final String NOTE_TIME = "time";

	private UserBean friendInfo = new UserBean();
	/**
	 * Chat name taken from the NOTE_CHAT_NAME extra. If that key is absent it stays null, and the
	 * string concatenation in the dialog shows it as "null".
	 */
	private String to_who;
	private String author;
	private String user_name = "";
	private Dialog dialog = null;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// The registration lets dispose remove this screen again through finishActivity.
		AppManager.getAppManager().addActivity(this);
		activity = this;
		initData();
		initView();
	}

	/**
	 * Shared close path for the back image and the dialog's listener. It hides the keyboard,
	 * unregisters from AppManager, then finishes.
	 */
	private void dispose() {
		DHRosterUIUtils.hideKeyboard(left_iv);
		AppManager.getAppManager().finishActivity(this);
		finish();
	}

	private void initData() {
		// getExtras() is dereferenced directly, so the starting intent must carry an extras
		// bundle.
		to_who = this.getIntent().getExtras().getString(NOTE_CHAT_NAME);
	}

	private void initView() {
		left_iv.setVisibility(View.VISIBLE);
		center_tv_title.setText("了解高级笔记");
		left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dispose();
			}
		});
		// The activity itself handles send taps in its onClick override below.
		tv_send.setOnClickListener(this);
	}

	@Override
	public String getTitleCenter() {
		return "了解高级笔记";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_write_note;
	}

	/**
	 * The result is only set when both fields hold text. For example, title "a" with empty content
	 * sets no result, and the screen still closes with Android's default RESULT_CANCELED. The
	 * caller reads the values under the NOTE_TITLE and NOTE_DESC keys.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (title_et.getText().length() > 0 && et_content.getText().length() > 0) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(NOTE_TITLE, title_et.getText().toString());
				resultIntent.putExtra(NOTE_DESC, et_content.getText().toString());
				setResult(RESULT_OK, resultIntent);
			}
			dispose();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			// onClickListener is handed to the dialog together with the sure label, and the dialog
			// is kept in the dialog field.
			dialog = DialogHelper.showChooseDialogNoTitle(activity, "确定将笔记发送给:"+to_who, getString(R.string.sure), onClickListener);
			break;
		default:
			break;
		}
	}

}
