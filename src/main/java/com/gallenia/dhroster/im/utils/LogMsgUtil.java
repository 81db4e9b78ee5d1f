/*
 * Joins a numeric code and a description into one log line.
 */
package com.gallenia.dhroster.im.utils;

/**
 * 日志工具类
 */
public class LogMsgUtil {

	public static String getLog(int code, String desc) {

		return "code=====>" + code + "===desc====>" + desc;
	}

}
