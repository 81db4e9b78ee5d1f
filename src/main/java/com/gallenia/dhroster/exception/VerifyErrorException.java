/*
 * Checked exception built from a message alone; it adds no behavior.
 */
package com.gallenia.dhroster.exception;

/**
 * 服务器返回的验证错误
 */
public class VerifyErrorException extends Exception {

	public VerifyErrorException(String message) {
		super(message);
	}
}
