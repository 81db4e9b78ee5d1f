/*
 * Eagerly created singleton wrapping one shared Gson instance; getJsonStr serializes any object to
 * a JSON string with it.
 */
package com.gallenia.dhroster.util;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson 实例
 */
public class GsonHelper {

	private static final GsonHelper instance = new GsonHelper();

	private final Gson gson = new Gson();

	private GsonHelper() {
	}

	public static GsonHelper getInstance() {
		return instance;
	}

	public String getJsonStr(Object obj) {
		return gson.toJson(obj);
	}
}
