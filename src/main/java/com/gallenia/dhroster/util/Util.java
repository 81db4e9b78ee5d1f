/*
 * Static regex checks for phone number, password and SMS code, a shared double-click guard, and
 * Calendar-based times for a week or some months back.
 */
package com.gallenia.dhroster.util;

import com.gallenia.dhroster.constant.AppConstant;

import java.util.Calendar;

/**
 * 输入校验、防连点与时间起点
 */
public class Util {

	/**
	 * Shared by every caller of isFastClick, so a tap on one control within the interval also
	 * blocks a tap on another.
	 */
	private static long lastClickTime;

	/** 11 位大陆手机号，1 开头、第二位 3-9 */
	public static boolean isMobileNO(String mobile) {
		// matches() requires the whole string to fit. For example, 13800000000 passes and
		// 12800000000 fails on the second digit.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 6-16 位字母或数字 */
	public static boolean isPasswordNo(String password) {
		return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
	}

	/** 6 位数字短信验证码 */
	public static boolean isSmsCodeNO(String code) {
		return code != null && code.matches("^\\d{6}$");
	}

	/** 距上次点击不到 AppConstant.CLICK_INTERVAL_IN_MS 毫秒时返回 true，否则记下本次点击 */
	public static synchronized boolean isFastClick() {
		// lastClickTime starts at 0, so the first call returns false. A blocked click does not
		// update the time, so rapid repeats stay blocked until the full interval has passed since
		// the last accepted click.
		long time = System.currentTimeMillis();
		if (time - lastClickTime < AppConstant.CLICK_INTERVAL_IN_MS) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 一周前此刻的毫秒时间 */
	public static long getTheBeforeWeek() {
		return before(Calendar.WEEK_OF_YEAR, 1);
	}

	/** 一个月前此刻的毫秒时间 */
	public static long getTheBeforeMonth() {
		return before(Calendar.MONTH, 1);
	}

	/** 三个月前此刻的毫秒时间 */
	public static long getTheBeforeThreeMonth() {
		return before(Calendar.MONTH, 3);
	}

	private static long before(int field, int amount) {
		// Calendar.add clamps the day to the length of the target month. Going one month back from
		// the 31st, into a 30-day month, gives the 30th.
		Calendar calendar = Calendar.getInstance();
		calendar.add(field, -amount);
		return calendar.getTimeInMillis();
	}
}
