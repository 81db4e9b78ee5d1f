/*
 * Builds a title-less waiting dialog in code: a spinner followed by the message text, inside a
 * padded horizontal layout.
 */
package com.gallenia.dhroster.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 小号等待框：转圈加一行提示
 */
public class SmallDialog extends Dialog {

	public SmallDialog(Context context, String message) {
		super(context);
		// The feature must be requested before setContentView; requesting it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		int padding = DHRosterUIUtils.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// Only outside touches are ignored. The back key can still cancel the dialog, because
		// cancelable keeps its default.
		setCanceledOnTouchOutside(false);
	}
}
