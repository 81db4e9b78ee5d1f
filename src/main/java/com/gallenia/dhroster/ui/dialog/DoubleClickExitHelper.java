/*
 * Turns two back presses within EXIT_INTERVAL into an app exit. The activity forwards its key
 * events here and returns this method's result; any other key returns false so the activity still
 * handles it.
 */
package com.gallenia.dhroster.ui.dialog;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gallenia.dhroster.app.RosterApplication;

/**
 * 双击返回键退出：第一次按提示，间隔内再按一次退出程序
 */
public class DoubleClickExitHelper {

	/** 两次按返回键的最大间隔（毫秒） */
	public static final long EXIT_INTERVAL = 2000;

	private final Activity activity;
	private long lastBackTime;
	private Toast backToast;

	public DoubleClickExitHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = SystemClock.elapsedRealtime();
		// A lastBackTime of 0 means no press is pending. Presses at 10000 and 11500 ms exit the
		// app, while presses at 10000 and 12500 ms start a new prompt.
		if (lastBackTime != 0 && now - lastBackTime < EXIT_INTERVAL) {
			lastBackTime = 0;
			backToast.cancel();
			((RosterApplication) activity.getApplicationContext()).exitApp();
		} else {
			lastBackTime = now;
			backToast = Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
			backToast.show();
		}
		return true;
	}
}
