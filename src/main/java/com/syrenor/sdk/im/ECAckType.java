package com.syrenor.sdk.im;

/**
 * 消息送达类型
 */
public enum ECAckType {

	/**
	 * 没有回执
	 */
	NONE,
	/**
	 * 拒绝
	 */
	REJECT, 
	/**
	 * 同意
	 */
	AGREE, 
	/**
	 * 已完成
	 */
	DONE;

}
