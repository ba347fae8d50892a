/*
 * Wraps an OfflineMessageDelivery built at construction and forwards start and stop to it. stop
 * also drops the reference, so any later start does nothing and the manager cannot be restarted.
 */
package com.syrenor.sdk.core.filter;

import android.content.Context;

import com.syrenor.sdk.core.log.Logger;

/*
 * 消息递送管理类实现
 */
public class DeliveryManager implements Lifecycle {
	private static final String logTag = Logger.getTag(DeliveryManager.class);

	private int status = -1;
	
	
	public DeliveryManager(Context context) {
		this.delivery = new OfflineMessageDelivery(context, this);
	}
	/**
	 * 消息递送通道
	 */
	protected Delivery delivery;

	
	@Override
	public void start() {
		if (delivery != null) {
			delivery.start();
		}
	}

	@Override
	public void stop() {
		Logger.debug(logTag, "destroy");
		if (delivery != null) {
			delivery.stop();
			delivery = null;
		}
	}
}
