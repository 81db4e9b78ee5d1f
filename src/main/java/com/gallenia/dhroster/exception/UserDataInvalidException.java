/*
 * Checked exception that only wraps a message string and keeps no cause.
 */
package com.gallenia.dhroster.exception;

/**
 * 用户数据校验失败
 */
public class UserDataInvalidException extends Exception {

	public UserDataInvalidException(String message) {
		super(message);
	}
}
