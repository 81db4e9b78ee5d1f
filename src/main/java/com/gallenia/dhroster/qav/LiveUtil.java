/*
 * Checks connectivity before a live room by delegating to CommonHelper.GetNetWorkStatus.
 */
package com.gallenia.dhroster.qav;

import android.content.Context;

import com.gallenia.dhroster.im.utils.CommonHelper;

/**
 * 直播用到的工具方法
 */
public class LiveUtil {

	/**
	 * 进入或创建直播间前检查网络：有活动网络且已连接时为 true
	 */
	public static boolean isNetworkAvailable(Context context) {
		return CommonHelper.GetNetWorkStatus(context);
	}
}
