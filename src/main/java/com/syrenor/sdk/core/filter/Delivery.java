package com.syrenor.sdk.core.filter;

/**
 * 消息递送通道接口定义
 */
public interface Delivery {


	/**
	 * 消息递送通道初始化
	 */
	public void start();
	
	/**
	 * 消息递送通道停止通道
	 */
	public void stop();
	
}
