/*
 * Subtype of CCPException for record storage errors, so any handler that catches CCPException also
 * catches it.
 */
package com.syrenor.sdk.exception;

/**
 * 数据库操作错误异常
 */
public class ECRecordException extends CCPException {

	private static final long serialVersionUID = -6952784057211175759L;

	public ECRecordException() {
		super();
	}

	public ECRecordException(String message) {
		super(message);
	}
}
