/*
 * Builds a dialog in code, with no layout resource, holding a title, a message and two buttons.
 * Each button dismisses the dialog and then reports through the ListenerRoster given to
 * setListenerSociax. Cancel calls onTaskCancle and confirm calls onTaskSuccess.
 */
package com.gallenia.dhroster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.ui.util.ListenerRoster;

/**
 * 标题、内容加两个按钮的提示框：取消按钮回调 onTaskCancle，确认按钮回调 onTaskSuccess，点击后关闭
 */
public class PopupWindowDialog1 extends Dialog {

	private ListenerRoster listener;

	public PopupWindowDialog1(Context context, String title, String content, String cancel,
			String ok) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16dp of padding to pixels, e.g. 32px at density 2.
		int padding = DHRosterUIUtils.dip2px(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(18);
		layout.addView(titleView);
		TextView contentView = new TextView(context);
		contentView.setText(content);
		contentView.setPadding(0, padding, 0, padding);
		layout.addView(contentView);
		LinearLayout buttons = new LinearLayout(context);
		// A width of 0 with weight 1 gives each button half the row, whatever the length of its
		// text.
		buttons.addView(button(context, cancel, false),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button(context, ok, true),
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}

	/**
	 * Must be called before any button is clicked, because the click handler calls the listener
	 * without a null check.
	 */
	public void setListenerSociax(ListenerRoster listener) {
		this.listener = listener;
	}

	private Button button(Context context, String text, final boolean ok) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs.
				dismiss();
				if (ok) {
					listener.onTaskSuccess();
				} else {
					listener.onTaskCancle();
				}
			}
		});
		return button;
	}
}
