/*
 * Process-wide store of pending callbacks, keyed by the serial number a service call returns.
 * register stores an entry only when the given ServiceResponse has code 0. Each entry holds a tag,
 * optional data and the callback. The singleton is created lazily on first access.
 */
package com.syrenor.wbsssdk.core.service;

import android.util.SparseArray;

import com.syrenor.wbsssdk.logging.Logger;

public class CallbackRegistry {

    private static final String TAG = Logger.tagFor(CallbackRegistry.class);

    private static CallbackRegistry instance;

    protected final SparseArray<CallbackEntry> callbacks;
    private SparseArray<Object> extras;

    private CallbackRegistry() {
        this.callbacks = new SparseArray<>(100);
        this.extras = new SparseArray<>();
    }

    private static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public static boolean register(ServiceResponse response, CallbackEntry callback) {
        if (response.isSuccess()) {
            // A repeated serial number overwrites the earlier entry, because SparseArray.put
            // replaces existing keys.
            getCallbacks().put(response.getSerialNumber(), callback);
            Logger.verbose(TAG, "[putServiceCallback] serialNumber :" + response.getSerialNumber() + " , after size :" + size());
            return true;
        } else {
            // On a non-zero code nothing is stored, and the callback is not kept anywhere by this
            // method.
            return false;
        }
    }

    /**
     * Returns the live array, so callers that put or remove entries change the registry itself.
     */
    public static SparseArray<CallbackEntry> getCallbacks() {
        return getInstance().callbacks;
    }

    public static int size() {
        return getInstance().callbacks.size();
    }

    public static class CallbackEntry {

        public String tag;
        public Object data;
        public com.syrenor.wbsssdk.BaseCallback callback;

        public CallbackEntry(String tag, Object data, com.syrenor.wbsssdk.BaseCallback callback) {
            this.tag = tag;
            this.data = data;
            this.callback = callback;
        }

        public CallbackEntry(String tag, com.syrenor.wbsssdk.BaseCallback callback) {
            this(tag, null, callback);
        }

    }

}
