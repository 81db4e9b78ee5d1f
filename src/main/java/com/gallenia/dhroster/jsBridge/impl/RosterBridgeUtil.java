/*
 * Connects a BridgeWebView to app features through one shared instance. registerBridgeListener
 * adds two handlers. One passes general page messages to the caller's Callback. The other reads
 * orderId and price, stores the reply function and opens the payment activity. The payment screen
 * later calls callBackfunction, which answers the stored function once and then clears it, so a
 * second result is dropped.
 */
package com.gallenia.dhroster.jsBridge.impl;

import android.app.Activity;
import android.os.Bundle;

import com.gallenia.dhroster.jsBridge.BridgeHandler;
import com.gallenia.dhroster.jsBridge.BridgeWebView;
import com.gallenia.dhroster.jsBridge.CallBackFunction;
import com.gallenia.dhroster.ui.util.DHRosterUIUtils;
import com.gallenia.dhroster.wxapi.DHRosterEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给网页注册 App 提供的处理器：
 * "callNative"：页面的通用消息（data 里的 name 说明动作），交给页面自己的 Callback；
 * "h5Pay"：页面发起支付，data 带 orderId、price，打开支付页，支付页结束时
 * callBackfunction 把结果（code 0 成功，1 失败）回给发起支付的页面。
 */
public class RosterBridgeUtil {

	private static final String HANDLER_COMMON = "callNative";
	private static final String HANDLER_PAY = "h5Pay";

	public interface Callback {
		void callback(String data, CallBackFunction function);
	}

	private static RosterBridgeUtil instance;

	/** 最近一次发起支付的页面的回复函数 */
	private CallBackFunction payFunction;

	public static synchronized RosterBridgeUtil getInstance() {
		if (instance == null) {
			instance = new RosterBridgeUtil();
		}
		return instance;
	}

	public void registerBridgeListener(BridgeWebView webView, final Activity activity,
			final Callback callback) {
		webView.registerHandler(HANDLER_COMMON, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				callback.callback(data, function);
			}
		});
		webView.registerHandler(HANDLER_PAY, new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				try {
					JSONObject json = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putString("pay_from", DHRosterEntryActivity.PAYMENT_FROM_H5_PAY);
					bundle.putString("orderId", json.getString("orderId"));
					bundle.putString("price", json.getString("price"));
					// Only one pending payment reply is kept; a newer pay request replaces an
					// earlier one.
					payFunction = function;
					DHRosterUIUtils.startActivity(activity, DHRosterEntryActivity.class, bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 支付页把 H5 支付的结果回给发起支付的页面 */
	public void callBackfunction(String data) {
		if (payFunction != null) {
			payFunction.onCallBack(data);
			payFunction = null;
		}
	}
}
