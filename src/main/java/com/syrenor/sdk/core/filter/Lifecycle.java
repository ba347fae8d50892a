package com.syrenor.sdk.core.filter;

/**
 * 
 * 生命周期定义
 *
 */
public interface Lifecycle {
	/**
	 * start Lifecycle 
	 */
	void start();
	/**
	 * 停止Lifecycle
	 */
	void stop();

}
