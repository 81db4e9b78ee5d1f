/*
 * A WebView whose page script can call native handlers by name and get string replies back. The
 * constructor enables JavaScript and exposes a JsInterface object under RosterBridge.
 * registerHandler and setDefaultHandler fill the lookup that send uses. Each call is posted to the
 * view's thread and dispatched there. The reply is delivered by loading a javascript: URL that
 * calls the page's response function.
 */
package com.gallenia.dhroster.jsBridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 能和页面互通消息的 WebView。
 * 页面发消息：window.RosterBridge.send(handlerName, data, callbackId)，交给该名字注册的处理器，
 * 没有注册的交给默认处理器；callbackId 不为空时，处理器的回复通过页面的
 * window.onRosterBridgeResponse(callbackId, data) 送回。
 */
public class BridgeWebView extends WebView {

	private static final String JS_INTERFACE = "RosterBridge";
	private static final String JS_RESPONSE = "onRosterBridgeResponse";

	private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler defaultHandler;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), JS_INTERFACE);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		defaultHandler = handler;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		// A later registration under the same name replaces the earlier one.
		handlers.put(handlerName, handler);
	}

	/** 页面看到的 window.RosterBridge；页面的调用在 WebView 的线程上，转到主线程处理 */
	private class JsInterface {

		@JavascriptInterface
		public void send(final String handlerName, final String data, final String callbackId) {
			// post moves dispatch off the bridge thread onto the view's thread, where the handler
			// map is read and loadUrl is called.
			post(new Runnable() {
				@Override
				public void run() {
					BridgeHandler handler = handlers.get(handlerName);
					(handler != null ? handler : defaultHandler).handler(data, new CallBackFunction() {
						@Override
						public void onCallBack(String response) {
							if (!TextUtils.isEmpty(callbackId)) {
								// JSONObject.quote turns both strings into quoted and escaped
								// literals, so quotes or newlines in them stay inside the
								// literals.
								loadUrl("javascript:window." + JS_RESPONSE + "("
										+ JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")");
							}
						}
					});
				}
			});
		}
	}
}
