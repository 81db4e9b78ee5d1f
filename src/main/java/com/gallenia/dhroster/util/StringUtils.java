/*
 * Null-tolerant string checks, fixed-width line wrapping, and extraction of web addresses together
 * with their positions.
 */
package com.gallenia.dhroster.util;

import android.util.Patterns;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或 "" 为空；只含空白的字符串不算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 去掉首尾空白后再判断是否为空 */
	public static boolean isEmpty2(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** 每 lineLength 个字符换一行 */
	public static String getMoreLineShowStr(String str, int lineLength) {
		// lineLength must be positive. A null string, or one no longer than lineLength, comes back
		// unchanged.
		if (str == null || str.length() <= lineLength)
			return str;
		StringBuilder sb = new StringBuilder();
		// For example, abcdefg with length 3 gives abc, def and g on three lines.
		for (int i = 0; i < str.length(); i += lineLength) {
			if (i > 0)
				sb.append('\n');
			sb.append(str, i, Math.min(i + lineLength, str.length()));
		}
		return sb.toString();
	}

	/** 找出文本中的网址：键为起始位置，值为网址文本 */
	public static HashMap<Integer, String> getURLMatcher(String str) {
		HashMap<Integer, String> urls = new HashMap<Integer, String>();
		// Uses the platform Patterns.WEB_URL pattern, and str must not be null. The result is a
		// HashMap, so iterating it does not follow text order.
		Matcher matcher = Patterns.WEB_URL.matcher(str);
		while (matcher.find()) {
			urls.put(matcher.start(), matcher.group());
		}
		return urls;
	}
}
