/*
 * Checked exception with a message, declared by the BaseItem-based bean constructors.
 */
package com.gallenia.dhroster.exception;

/**
 * 服务器返回的数据无效
 */
public class DataInvalidException extends Exception {

	public DataInvalidException(String message) {
		super(message);
	}
}
