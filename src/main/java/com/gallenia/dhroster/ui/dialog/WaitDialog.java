/*
 * Shows a spinner above one line of message text, built in code. The dialog ignores back presses
 * and outside touches, so the caller must dismiss it.
 */
package com.gallenia.dhroster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈和一行提示，默认不可取消
 */
public class WaitDialog extends Dialog {

	private final TextView message;

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new ProgressBar(context));
		message = new TextView(context);
		layout.addView(message);
		setContentView(layout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Either overload replaces the message; this one takes a string resource id.
	 */
	public void setMessage(int resId) {
		message.setText(resId);
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
