/*
 * Receives the one string result that goes back to the page.
 */
package com.gallenia.dhroster.jsBridge;

/**
 * 把处理结果回给页面
 */
public interface CallBackFunction {

	void onCallBack(String data);
}
