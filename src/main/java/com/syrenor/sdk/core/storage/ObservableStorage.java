/*
 * Gives each storage a config-change channel: listeners register with a Looper, and
 * notifyConfigChanged hands a string, such as an id, to every registered listener through an
 * EventDispatcher. Inside the dispatcher the listeners are the keys and the strings are the queued
 * values.
 */
package com.syrenor.sdk.core.storage;

import android.os.Looper;

public abstract class ObservableStorage {
	private final EventDispatcher<ConfigListener, String> configDispatcher;

	private final EventDispatcher<FlushListener, String> flushDispatcher;

	public ObservableStorage() {
		this.configDispatcher = new EventDispatcher<ConfigListener, String>() {
			@Override
			protected void onEvent(ObservableStorage.ConfigListener listener, String data) {
				listener.onConfigChanged(data);
			}
		};
		this.flushDispatcher = new EventDispatcher<FlushListener, String>() {
			@Override
			protected void onEvent(ObservableStorage.FlushListener listener, String data) {
				listener.onFlush();
			}
		};
	}

	public void addConfigListener(ConfigListener listener) {
		// Without a Looper, callbacks are posted to the main thread.
		addConfigListener(listener, Looper.getMainLooper());
	}

	public void addConfigListener(ConfigListener listener, Looper looper) {
		this.configDispatcher.register(listener, looper);
	}

	public void removeConfigListener(ConfigListener listener) {
		this.configDispatcher.unregister(listener);
	}

	public void notifyConfigChanged(String arg) {
		// The value is queued and dispatched at once, so listeners added afterwards never see it.
		this.configDispatcher.addListener(arg);
		this.configDispatcher.dispatch();
	}

	public static abstract interface FlushListener{
		public abstract void onFlush();
	}

	public static abstract interface ConfigListener{
		public abstract void onConfigChanged(String arg);
	}

}
