package com.syrenor.sdk;

/**
 * Result of an SDK request: 200 is success, any other code is an error.
 */
public class ECError {

	/** 错误码 */
	public int errorCode;

	/** 错误描述 */
	public String errorMessage;

	public ECError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "ECError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
	}
}
