/*
 * Formats epoch seconds as month-day and hour-minute text, and tells whether two timestamps in
 * seconds are more than ten minutes apart.
 */
package com.gallenia.dhroster.im.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

	// 10分钟
	public static final long DIS_INTERVAL = 60 * 10;

	public static String GetStringFormat(long seconds) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");

		Date dt = new Date(seconds * 1000);

		return sdf.format(dt);

	}

	public static boolean LongInterval(long current, long last) {

		// The comparison is strict: a gap of exactly 600 returns false, and a gap of 601 returns
		// true.
		return (current - last > DIS_INTERVAL);

	}
}
