/*
 * A fallback handler: it ignores the data and replies with an empty string.
 */
package com.gallenia.dhroster.jsBridge;

/**
 * 没有注册处理器的消息由它接收：回页面一个空结果
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		function.onCallBack("");
	}
}
