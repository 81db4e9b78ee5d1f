/*
 * Finds the channel marker packed into the installed APK by scanning its zip entries. The first
 * entry name under the prefix gives the channel; for example, META-INF/channel_abc gives abc.
 */
package com.gallenia.dhroster.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：分渠道打包时写在安装包 META-INF/channel_<渠道号> 里；没有时返回 ""，
 * 由 CommonUtils.readMetaDataIntStr 改读 manifest 中的 CHANNEL
 */
public class ChannelUtil {

	private static final String PREFIX = "META-INF/channel_";

	public static String getChannel(Context context) {
		try {
			ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
			try {
				Enumeration<? extends ZipEntry> entries = apk.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(PREFIX))
						return name.substring(PREFIX.length());
				}
			} finally {
				apk.close();
			}
		} catch (Exception e) {
			// 读不到安装包（如没有安装包路径）时同样交给 manifest
		}
		// Also reached when no entry matches, so an empty string covers both the no-match and the
		// read-failure case.
		return "";
	}
}
