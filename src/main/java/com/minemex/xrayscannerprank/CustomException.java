/*
 * Checked exception that ConnectionUtil.getData throws, with the underlying IOException as its
 * cause.
 */
package com.minemex.xrayscannerprank;

public class CustomException extends Exception {

	public CustomException(Throwable cause) {
		super(cause);
	}
}
