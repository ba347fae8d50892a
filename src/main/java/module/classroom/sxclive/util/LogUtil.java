/*
 * Writes debug-level logcat messages under one shared tag.
 */
package module.classroom.sxclive.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "sxclive";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
