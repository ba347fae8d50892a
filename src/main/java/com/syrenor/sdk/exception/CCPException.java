/*
 * Checked exception for the IM and RTC layer; each of its four constructors passes its message and
 * cause straight to Exception.
 */
package com.syrenor.sdk.exception;

/**
 * IM|RTC 相关的异常对象
 */
public class CCPException extends Exception {

	private static final long serialVersionUID = 5493604650929251285L;

	public CCPException() {
		super();
	}

	public CCPException(final String message) {
		super(message);
	}

	public CCPException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CCPException(final Throwable cause) {
		super(cause);
	}


}
