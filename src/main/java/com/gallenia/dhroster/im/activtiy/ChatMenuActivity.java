/*
 * Shows a pick-one menu for a long-pressed chat message and hands the choice back to the caller
 * through setResult; the message itself is not touched here. onCreate reads the extras once and
 * decides which entries are visible. onClick maps the tapped entry to a result code. Both the
 * click path and the outside-touch path end in dispose, so the activity leaves the AppManager
 * registry as well as finishing.
 */
package com.gallenia.dhroster.im.activtiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.app.AppManager;
import com.gallenia.dhroster.app.RosterAbscractActivity;

/**
 * 长按聊天消息弹出的菜单。选择后把 "item"（消息所在行）和 "chat_menu_operation_result"
 * （1 复制、2 删除、3 重发、4 保存文件）作为结果返回，由聊天界面执行。
 * "type" 5、13 为文字消息，才有复制；"needReSend" 为发送失败的消息，才有重发；
 * "needSave" 为收到的文件，才有保存。点在菜单外关闭菜单，不返回结果。
 */
public class ChatMenuActivity extends RosterAbscractActivity implements View.OnClickListener {
	/**
	 * Row index from the "item" extra, -1 when absent; it is echoed back unchanged so the caller
	 * knows which message the choice applies to.
	 */
	private int item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		item = intent.getIntExtra("item", -1);
		int type = intent.getIntExtra("type", 0);
		// Any other type hides copy, including the default 0 when the extra is missing.
		initMenuItem(R.id.tv_copy, type == ChatNewActivity.FOR_CHAT_TEXT_MENU || type == ChatNewActivity.FOR_CUSTOM_TEXT_MENU);
		// Delete is offered for every message.
		initMenuItem(R.id.tv_delete, true);
		initMenuItem(R.id.tv_resend, intent.getBooleanExtra("needReSend", false));
		initMenuItem(R.id.tv_save, intent.getBooleanExtra("needSave", false));
	}

	/**
	 * The click listener is set even on GONE entries; hidden views cannot be tapped, so only
	 * visible entries reach onClick.
	 */
	private void initMenuItem(int id, boolean show) {
		TextView tv = (TextView) findViewById(id);
		tv.setVisibility(show ? View.VISIBLE : View.GONE);
		tv.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_menu;
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dispose();
		return true;
	}

	@Override
	public void onClick(View v) {
		int result;
		switch (v.getId()) {
			case R.id.tv_copy:
				result = ChatNewActivity.RESULT_CHAT_MENU_COPY;
				break;
			case R.id.tv_delete:
				result = ChatNewActivity.RESULT_CHAT_MENU_DELETE;
				break;
			case R.id.tv_resend:
				result = ChatNewActivity.RESULT_CHAT_MENU_RESEND;
				break;
			case R.id.tv_save:
				result = ChatNewActivity.RESULT_CHAT_MENU_SAVE;
				break;
			// An unknown view id returns without setting a result or closing the menu.
			default:
				return;
		}
		Intent data = new Intent();
		data.putExtra("item", item);
		data.putExtra("chat_menu_operation_result", result);
		setResult(RESULT_OK, data);
		dispose();
	}

	/**
	 * Both steps are needed: the activity registered itself with AppManager in onCreate, and
	 * finish alone would leave that entry behind.
	 */
	private void dispose() {
		AppManager.getAppManager().finishActivity(this);
		finish();
	}
}
