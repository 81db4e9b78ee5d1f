/*
 * Holds at most one ProgressDialog in a static field. Showing a new one closes the old one first,
 * and dismissing clears the field.
 */
package com.gallenia.dhroster.ui.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.gallenia.dhroster.R;

/**
 * 全局唯一的等待框：再次显示前先关掉上一个
 */
public class ProgressUtil {

	/**
	 * The static reference keeps the dialog, and the context it was built with, alive until it is
	 * dismissed.
	 */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, context.getString(R.string.please_wait));
	}

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
