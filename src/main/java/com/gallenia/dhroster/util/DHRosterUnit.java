/*
 * Converts dp to pixels using the screen density. For example, 10dp at density 2.75 is 27.5, and
 * adding 0.5 then truncating gives 28.
 */
package com.gallenia.dhroster.util;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DHRosterUnit {

	/** dp 转 px，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
