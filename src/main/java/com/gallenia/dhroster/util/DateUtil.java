/*
 * Formats millisecond timestamps with fixed patterns, and turns a timestamp in seconds into a
 * relative label.
 */
package com.gallenia.dhroster.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式
 */
public class DateUtil {

	/** 毫秒时间 → yyyy-MM-dd HH:mm */
	public static String getDateStr(long millis) {
		return format("yyyy-MM-dd HH:mm", millis);
	}

	/** 毫秒时间 → MM-dd HH:mm */
	public static String getShortDateStr(long millis) {
		return format("MM-dd HH:mm", millis);
	}

	/** 毫秒时间 → MM月dd日 HH:mm */
	public static String getPrjFileDateStr(long millis) {
		return format("MM月dd日 HH:mm", millis);
	}

	/** 秒时间 → 刚刚 / N分钟前 / N小时前 / N天前，超过一周显示 yyyy-MM-dd */
	public static String getShowTime(long seconds) {
		// The input here is in seconds, unlike the other methods. A diff of 150 gives 2分钟前 and
		// 90000 gives 1天前. A time in the future gives a negative diff and therefore 刚刚.
		long diff = System.currentTimeMillis() / 1000 - seconds;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 7 * 86400) {
			return diff / 86400 + "天前";
		}
		return format("yyyy-MM-dd", seconds * 1000);
	}

	private static String format(String pattern, long millis) {
		// A new SimpleDateFormat is made per call because that class is not thread-safe.
		// Formatting uses the default time zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
