/*
 * Unchecked exception raised when account storage is used before a uin is set, or when its
 * database cannot open.
 */
package com.syrenor.sdk.core.model;

public class AccountNotReadyException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final static int AccountNotReady = 0x00000001;
	private final int type;

	public AccountNotReadyException() {
		this.type = AccountNotReady;
	}

	public AccountNotReadyException(int type) {
		this.type = 0;
	}
}
