/*
 * Hands out one shared ImageLoader subclass instance, created on the first getSharedLoader call,
 * which re-checks the field while holding the SingletonLock class monitor.
 */
package com.github.lorronix.apngview.imageloader;

import com.github.lorronix.apngview.SingletonLock;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ApngImageLoader extends ImageLoader {
	private static ApngImageLoader instance;

	/**
	 * Returns singleton class instance
	 */
	public static ApngImageLoader getSharedLoader() {
		if (instance == null) {
			synchronized (SingletonLock.class) {
				if (instance == null) {
					instance = new ApngImageLoader();
				}
			}
		}
		return instance;
	}

	protected ApngImageLoader() {
	}
}
