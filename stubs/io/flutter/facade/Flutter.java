/* Stand-in for the Flutter engine embedding facade (io.flutter.facade) (outside code, not served): a plain replacement with only the members this app calls. */
package io.flutter.facade;

import android.content.Context;

/** No Flutter engine exists here; startInitialization only records that it was asked for. */
public final class Flutter {
    private static boolean initialized;

    private Flutter() {
    }

    public static void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
