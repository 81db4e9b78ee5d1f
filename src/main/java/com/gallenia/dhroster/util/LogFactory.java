/*
 * Tagged logger objects whose four methods forward to android.util.Log only while
 * AppConstant.DHR_DEBUG is true. The no-argument factory uses AppConstant.APP_TAG.
 */
package com.gallenia.dhroster.util;

import android.util.Log;

import com.gallenia.dhroster.constant.AppConstant;

/**
 * 日志工具：createLog(tag) 得到一个带标签的日志对象，只在调试模式下输出
 */
public class LogFactory {

	private final String tag;

	private LogFactory(String tag) {
		this.tag = tag;
	}

	public static LogFactory createLog() {
		return new LogFactory(AppConstant.APP_TAG);
	}

	public static LogFactory createLog(String tag) {
		return new LogFactory(tag);
	}

	public void e(Object msg) {
		// The flag is checked on every call. String.valueOf turns a null message into the text
		// null instead of throwing.
		if (AppConstant.DHR_DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public void d(Object msg) {
		if (AppConstant.DHR_DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public void i(Object msg) {
		if (AppConstant.DHR_DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public void v(Object msg) {
		if (AppConstant.DHR_DEBUG)
			Log.v(tag, String.valueOf(msg));
	}
}
