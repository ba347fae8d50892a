package com.syrenor.sdk;

/**
 * 在线状态类型
 *
 */
public enum ECPresenceType{
	/**
	 * 免打扰
	 */
	DO_NOT_DISTURB,
	
	/**离开*/
	LEAVE,
	
	/**忙碌*/	
	BUSY,

	/**隐身*/	
	STEALTH;
}
