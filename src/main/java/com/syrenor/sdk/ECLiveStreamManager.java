package com.syrenor.sdk;

/**
 * 直播管理接口
 *
 */
public interface ECLiveStreamManager {
	
	/**
	 * 状态码标识
	 *
	 */
	enum  ECLiveStreamStatusCode{
		/** 协议连接中 */
		Connecting,
		/** 协议交互成功 */
		ConnectSuccess,
		/** 协议交互失败 */
		ConnectFailed,
		
		/** 直播超时 */
		TimeOut,
		/** 推流成功 */
		PushSuccess,
		
		/** 推流失败 */
		PushFailed,
		
		/** 播放成功 */
		PlaySuccess,
		
		/** 播放失败 */
		PlayFailed,
		
		/** 断开 */
		Disconnected
		
	}
	
	/**
	 * 直播画面旋转角度
	 *
	 */
	enum  ECLiveStreamDegree{
		
		/** 0度 */ 		
		ECLiveFrameDegree_0 ,			
		
		/** 90度 */		
		ECLiveFrameDegree_90 ,			
		
		/** 180度 */	
		ECLiveFrameDegree_180 ,			
		
		/** 270度 */	
		ECLiveFrameDegree_270 				
	}
	
	
}
