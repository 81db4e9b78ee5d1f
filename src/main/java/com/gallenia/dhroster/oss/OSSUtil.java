/*
 * Builds thumbnail and blurred-image URLs by appending an image-processing query to a stored URL.
 * process adds the fixed prefix and an action, so "a.jpg" becomes
 * "a.jpg?x-oss-process=image/resize,m_fill,w_100,h_100" for a small head. A null or empty URL is
 * returned as it came.
 */
package com.gallenia.dhroster.oss;

import android.text.TextUtils;

/**
 * 存储对象的图片地址：在原图地址后加对象存储的图片处理参数，得到缩略图或模糊图。
 * 没有图片（空地址）时原样返回，由调用方显示默认图。
 */
public class OSSUtil {

	private static final String PROCESS = "?x-oss-process=image/";

	/** 小头像，100x100 */
	public static String getSmallHeadUrl(String url) {
		return process(url, "resize,m_fill,w_100,h_100");
	}

	/** 大头像，300x300 */
	public static String getBigHeadUrl(String url) {
		return process(url, "resize,m_fill,w_300,h_300");
	}

	/** 群小头像，与小头像同尺寸 */
	public static String getSmallGroupHeadUrl(String url) {
		return getSmallHeadUrl(url);
	}

	/** 高斯模糊的背景图 */
	public static String getGsBlurHeadUrl(String url) {
		return process(url, "blur,r_10,s_10");
	}

	private static String process(String url, String action) {
		return TextUtils.isEmpty(url) ? url : url + PROCESS + action;
	}
}
