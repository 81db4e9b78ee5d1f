package com.gallenia.dhroster.api;

import android.content.Context;
import android.os.Build;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.util.CommonUtils;

/**
 * 请求与网页使用的 User-Agent 前缀
 */
public class ApiClientHelper {

	/**
	 * 形如 "DHRoster/1.0 Android/15 "。末尾的空格用于接在 WebView 原有 UA 之前；
	 * 它也作为 cookie app_ua 的值，所以不含 ";"。
	 */
	public static String getUserAgent(Context context) {
		return context.getString(R.string.app_name) + "/" + CommonUtils.getVersionName() + " Android/"
				+ Build.VERSION.RELEASE + " ";
	}
}
