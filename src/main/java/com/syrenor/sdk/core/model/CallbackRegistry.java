/*
 * Process-wide registry that maps request serial numbers to pending callback entries and to
 * per-serial timeout timers. putCallback stores an entry only when the request result reports
 * success. fetchCallback polls until the entry appears and, if asked, removes it. scheduleTimeout
 * arms a 10-second timer per serial; when it expires, it drops the timer and removes the waiting
 * entry. cancelDelayed stops and drops a timer before that happens, and clearAll empties both
 * maps.
 */
package com.syrenor.sdk.core.model;

import android.util.SparseArray;

import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.SdkMarker;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.DelayedHandler;

public class CallbackRegistry {
	private static CallbackRegistry instance;
	private static final String logTag = Logger.getLogTag(CallbackRegistry.class);

	private CallbackRegistry() {
		this.delayedHandlers = new SparseArray<DelayedHandler>();

		this.callbacks = new SparseArray<CallbackEntry>(100);
	}

	private static CallbackRegistry getInstance() {
		if (instance == null) {
			instance = new CallbackRegistry();
		}
		return instance;
	}

	public static CallbackEntry getCallback(int serialNumber) {
		return fetchCallback(serialNumber, true);
	}

	public static CallbackEntry fetchCallback(int serialNumber,
			boolean isRemove) {
		// wait for the callback to be registered, up to 11 retries of 300 ms
		int i = 0;
		// An interrupt is caught and the loop simply continues. It does not shorten the wait, and
		// because sleep clears the thread's interrupt flag when it throws, that flag is lost.
		while (i <= 10) {
			if (getInstance().containsSerial(serialNumber)) {
				break;
			}
			try {
				Thread.sleep(300L);
			} catch (InterruptedException localInterruptedException) {
				localInterruptedException.printStackTrace();
			}
			i++;
			Logger.verbose(logTag, "[getServiceCallback] retry: " + i);
		}

		// The lookup runs even after every retry has failed; it then yields null and logs an
		// error.
		CallbackEntry localCallbackEntry = getCallbacks().get(serialNumber);

		if (localCallbackEntry != null) {
			// After removal, a later fetch of the same serial waits through every retry and then
			// returns null.
			if (isRemove)
				synchronized (CallbackRegistry.class) {
					getCallbacks().delete(serialNumber);
				}
			Logger.verbose(
					logTag,
					"[getServiceCallback] serialNumber : %d  , entry.listener: %s , after size :%d",
					serialNumber, localCallbackEntry.listener,
					getCallbackCount());
		} else {
			Logger.error(logTag, "[getServiceCallback] error:serialNumber :"
					+ serialNumber);
		}
		return localCallbackEntry;
	}

	public static boolean putCallback(RetValue result,
			CallbackEntry paramCallbackEntry) {
		// A failed result stores nothing and returns false, so no callback will be delivered for
		// that request.
		if (result.isSuccess()) {
			Logger.verbose(logTag, "[putServiceCallback] serialNumber :"
					+ result.getSerialNum() + " , after size :"
					+ getCallbackCount());
			synchronized (CallbackRegistry.class) {
				getCallbacks().put(result.getSerialNum(), paramCallbackEntry);
			}
			return true;
		}
		return false;
	}

	private boolean containsSerial(int serialNumber) {
		return callbacks.indexOfKey(serialNumber) >= 0;
	}

	public static SparseArray<CallbackEntry> getCallbacks() {
		return getInstance().callbacks;
	}

	public static int getCallbackCount() {
		return getInstance().callbacks.size();
	}

	/**
	 * Returns false when no timer is stored for the serial, because it already expired or was
	 * cancelled. The callback entry itself is never touched here.
	 */
	public static boolean cancelDelayed(final int serialNumber) {
		if ((getInstance().delayedHandlers == null)
				|| (getInstance().delayedHandlers.indexOfKey(serialNumber) < 0)) {
			Logger.debug(logTag, "del delay fail serialNum %d", serialNumber);
			return false;
		}
		// instance is non-null here because getInstance ran in the condition above.
		final DelayedHandler handler = (DelayedHandler) instance.delayedHandlers
				.get(serialNumber);
		Logger.debug(logTag, "del delay serialNum %d handler %s ", serialNumber,
				handler);
		if (handler != null) {
			handler.stopTimer();
		}
		getInstance().delayedHandlers.delete(serialNumber);
		return true;
	}

	public static void scheduleTimeout(final int serialNumber) {
		DelayedHandler handler = new DelayedHandler(
				new DelayedHandler.ServiceStub() {
					@Override
					public boolean onTimerExpired() {
						// Acts only if this timer is still stored, so a timer cancelled in the
						// meantime has no effect.
						if ((getInstance().delayedHandlers != null)
								&& (getInstance().delayedHandlers
										.indexOfKey(serialNumber) >= 0)) {
							getInstance().delayedHandlers
									.delete(serialNumber);
							Logger.debug(logTag,
									"del time serialNum %d , keys count %d",
									serialNumber, getInstance().delayedHandlers
											.size());
							// getCallback removes the waiting entry. If there is none, this call
							// blocks the timer's thread for the full retry wait before returning
							// null.
							if (getCallback(serialNumber) != null) {
								Logger.debug(logTag,
										"[handleMessage] remove msg key :"
												+ serialNumber);
							}
						}
						return false;
					}
				}, false);
		// A second call for the same serial overwrites the stored handler; the earlier handler is
		// not stopped by this call.
		getInstance().delayedHandlers.put(serialNumber, handler);
		Logger.debug(logTag, "set time handler serialNum %d , keys count %d",
				serialNumber, getInstance().delayedHandlers.size());
		// 10000 ms, so an entry with no reply is dropped after about 10 seconds.
		handler.startTimer(10000L);
	}

	protected final SparseArray<CallbackEntry> callbacks;
	private SparseArray<DelayedHandler> delayedHandlers;

	/**
	 * A pending request's listener, with an optional action name and payload; the shorter
	 * constructors pass null for the part they omit.
	 */
	public static class CallbackEntry {

		public SdkMarker listener;

		public String name;

		public Object data;

		public CallbackEntry(String action, Object paramObject,
				SdkMarker listener) {
			this.name = action;
			this.data = paramObject;
			this.listener = listener;
		}

		public CallbackEntry(Object paramObject, SdkMarker listener) {
			this(null, paramObject, listener);
		}

		public CallbackEntry(String action, SdkMarker listener) {
			this(action, null, listener);
		}
	}

	/**
	 * Does nothing before first use. It forgets timers without stopping them; any that expire
	 * later find no stored handler and do nothing.
	 */
	public static void clearAll() {
		if (instance == null) {
			return;
		}
		instance.callbacks.clear();
		if (instance.delayedHandlers != null) {
			instance.delayedHandlers.clear();
		}
	}

}
