/*
 * Delivers queued event values to registered keys, on each key's Looper thread when one was given.
 * register stores a key with its Looper, or a plain placeholder object when there is none;
 * addListener queues a value in a set, so duplicate values collapse into one. dispatch then calls
 * onEvent(key, value) for each key and queued value, and empties the queue afterwards.
 */
package com.syrenor.sdk.core.storage;

import android.os.Handler;
import android.os.Looper;

import com.syrenor.sdk.core.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class EventDispatcher<T, E> {

	private static final String logTag = Logger.getTag(EventDispatcher.class);
	private int pendingEvents;
	private final Hashtable<T, Object> keyLoopers;
	private final CopyOnWriteArraySet<E> listeners;

	public EventDispatcher() {
		this.pendingEvents = 0;
		this.keyLoopers = new Hashtable();
		this.listeners = new CopyOnWriteArraySet();
	}

	public boolean hasPending() {
		return this.pendingEvents > 0;
	}

	/**
	 * A key that is already present keeps its first looper; registering it again is ignored.
	 */
	public void register(T key, Looper looper) {
		if (this.keyLoopers.containsKey(key)) {
			return;
		}
		if (looper != null) {
			this.keyLoopers.put(key, looper);
		} else {
			this.keyLoopers.put(key, new Object());
		}
	}

	public boolean addListener(E event) {
		return this.listeners.add(event);
	}

	public void unregister(T key) {
		this.keyLoopers.remove(key);
	}

	public void dispatch() {
		if (hasPending()) {
			return;
		}

		dispatchPending();
	}

	private void dispatchPending() {
		Set<T> keySet = new HashSet<T>(this.keyLoopers.keySet());
		// With no keys, the queued values are thrown away rather than kept for later.
		if (keySet.size() <= 0) {
			this.listeners.clear();
			return;
		}
		HashMap handlerMap = new HashMap();

		for (final T key : keySet) {
			Object looper = this.keyLoopers.get(key);

			for (final E listener : this.listeners) {
				if (listener == null) {
					continue;
				}

				if (looper == null) {
					Logger.error(logTag, "handle listener fatal unknown bug");
					continue;
				}

				// keys registered with a looper are notified on that looper's thread
				if ((looper instanceof Looper)) {
					Looper tmpLooper = (Looper) looper;
					// One Handler per Looper is reused for all keys that share it within this
					// call.
					Handler handler = (Handler) handlerMap.get(tmpLooper);
					if (handler == null) {
						handler = new Handler(tmpLooper);
					}
					handlerMap.put(tmpLooper, handler);
					handler.post(new Runnable() {
						@Override
						public void run() {
							EventDispatcher.this.onEvent(key, listener);
							Logger.debug(logTag, "processEvent " + key + " , " + listener);
						}
					});
				} else {
					// Keys registered without a Looper are called at once on the dispatching
					// thread.
					onEvent(key, listener);
				}
			}

		}

		this.listeners.clear();
	}

	protected abstract void onEvent(T paramT, E paramE);
}
