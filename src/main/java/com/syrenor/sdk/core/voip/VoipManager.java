/*
 * Holds one process-wide VoipCallback in a static field: registerCallback replaces it, reset
 * clears it, and getCallback returns null until something is registered.
 */
package com.syrenor.sdk.core.voip;

/**
 * Keeps the registered VoIP callback.
 */
public class VoipManager {

    private static VoipCallback callback;

    public static void registerCallback(VoipCallback voipCallback) {
        callback = voipCallback;
    }

    public static VoipCallback getCallback() {
        return callback;
    }

    public static void reset() {
        callback = null;
    }
}
