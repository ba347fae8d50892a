/* Stand-in for the Flutter engine embedding facade (io.flutter.facade) (outside code, not served): a plain replacement with only the members this app calls. */
package io.flutter.facade;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;

import io.flutter.view.FlutterView;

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

    /** The view of a Flutter page at the given route. */
    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        return new FlutterView(activity, initialRoute);
    }
}
