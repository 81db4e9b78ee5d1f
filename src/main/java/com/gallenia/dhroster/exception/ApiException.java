/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.gallenia.dhroster.exception;

/**
 * 接口请求或解析失败
 */
public class ApiException extends Exception {

	public ApiException(String message) {
		super(message);
	}
}
