/*
 * A plain Dialog whose look comes entirely from the theme resource the caller passes.
 */
package com.gallenia.dhroster.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用样式的对话框（样式由调用方给出）
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}
}
