/*
 * Handles one page message; any reply goes through the given function.
 */
package com.gallenia.dhroster.jsBridge;

/**
 * 处理页面发来的一条消息，需要回复时通过 function 回给页面
 */
public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
}
