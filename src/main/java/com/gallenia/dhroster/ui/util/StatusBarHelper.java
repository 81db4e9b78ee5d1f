/*
 * Colors the status bar from a color resource on API 21 and above, and does nothing on older
 * devices.
 */
package com.gallenia.dhroster.ui.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏着色（5.0 及以上）
 */
public class StatusBarHelper {

	public static void setStatusBarColor(Activity activity, int colorResId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Without this flag the window does not draw the system bar backgrounds, so the color
			// set below would not show.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
		}
	}
}
