/*
 * Callback that a dialog uses to report which button the user chose.
 */
package com.gallenia.dhroster.ui.util;

/**
 * 对话框按钮回调：确认、出错、取消
 */
public interface ListenerRoster {

	void onTaskSuccess();

	void onTaskError();

	void onTaskCancle();
}
