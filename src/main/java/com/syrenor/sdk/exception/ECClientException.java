/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package com.syrenor.sdk.exception;

/**
 * 客户端异常
 */
public class ECClientException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ECClientException(String msg) {
		super(msg);
	}
	
}
