/*
 * Reports whether the device currently has an active network that is connected.
 */
package com.gallenia.dhroster.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 聊天界面用到的通用判断
 */
public class CommonHelper {

	/**
	 * 当前是否有可用网络：有活动网络且已连接时为 true
	 */
	public static boolean GetNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and the null check turns that
		// case into false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
