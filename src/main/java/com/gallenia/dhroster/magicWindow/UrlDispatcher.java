/*
 * Registers a default deep-link callback. It strips a leading "mw" from the incoming URI and
 * passes the rest to CommonUtils.handleScheme together with the activity that registered it.
 */
package com.gallenia.dhroster.magicWindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gallenia.dhroster.util.CommonUtils;
import com.zxinsight.MLink;
import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

/**
 * 魔窗深度链接：mwroster://host?... 是 roster://host?... 经魔窗包装后的形式，
 * 路由回来时去掉 "mw" 交给 CommonUtils.handleScheme 处理
 */
public class UrlDispatcher {

	private static final String MW_PREFIX = "mw";

	public static void registerWithMLinkCallback(final Activity activity) {
		MLink.getInstance(activity).registerDefault(new MLinkCallback() {
			@Override
			public void execute(Map<String, String> paramMap, Uri uri, Context context) {
				String link = uri.toString();
				if (link.startsWith(MW_PREFIX)) {
					link = link.substring(MW_PREFIX.length());
				}
				CommonUtils.handleScheme(activity, link);
			}
		});
	}
}
