/*
 * Checked exception holding just a message, with no cause or extra fields.
 */
package com.gallenia.dhroster.exception;

/**
 * 列表没有数据
 */
public class ListAreEmptyException extends Exception {

	public ListAreEmptyException(String message) {
		super(message);
	}
}
