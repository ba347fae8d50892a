/*
 * Process-wide, unbounded blocking queue that accepts RecordProduct items and logs each one as it
 * is inserted, adding the payload length for data products.
 */
package com.syrenor.sdk.core.base.im;

import com.syrenor.sdk.core.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RecordProductQueue {
	
	private final static String TAG = Logger.getTag(RecordProductQueue.class);
	
	/**
	 * LinkedBlockingQueue with no capacity bound, so put returns without waiting for space.
	 */
	BlockingQueue<RecordProduct> queue = new LinkedBlockingQueue<RecordProduct>();
	
	private static RecordProductQueue instance;
	
	public static RecordProductQueue getInstance(){
		if(instance == null){
			instance = new RecordProductQueue();
		}
		return instance;
	}
	public void put(RecordProduct product){
		try {
			queue.put(product);
			if(product.type == RecordProduct.RecordProductType.ProductData){
				// Payload length is read only for ProductData; other types log just their type, so
				// their payload is never touched here.
				Logger.debug(TAG, "put type:"+product.type+";data length:"+product.payload.length);
			}else{
				Logger.debug(TAG, "put type:"+product.type);
			}
		} catch (InterruptedException e) {
			// An interrupted put leaves the product out of the queue; the stack trace is printed
			// and no debug line is logged.
			e.printStackTrace();
		}
	}
	
}
