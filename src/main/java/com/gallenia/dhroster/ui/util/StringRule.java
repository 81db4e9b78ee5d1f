package com.gallenia.dhroster.ui.util;

import java.text.SimpleDateFormat;

/**
 * Formats a time value in milliseconds as mm:ss.
 */
public class StringRule {
	public static String rule(int time) {
		SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");
		String rTime=sdf.format(time);
		return rTime;
	}
}
