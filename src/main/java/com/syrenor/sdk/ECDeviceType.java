package com.syrenor.sdk;

/**
 * 终端设备类型
 *
 */
public enum ECDeviceType {

	/** 未知 */
	UN_KNOW,
	
	/** 手机平台 */
	ANDROID_PHONE,
	
	/** IPHONE平台 */
	IPHONE,

	/** ipad平台 */
	IPAD,
	
	/** 平板平台 */
	ANDROID_PAD,
	
	/** PC平台 */
	PC,
	
	/** 网页版*/	
	WEB,		
	
	/** Android座机 */
 	ANDROID_LANDLINE,
 	
 	/** mac os系统*/
 	MAC,
	
	/** 微信公众版*/
	WE_CHAT,		
	
	/** ANDROID_TV*/
	ANDROID_TV;
	
	
}
