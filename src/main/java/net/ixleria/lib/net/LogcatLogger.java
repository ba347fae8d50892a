/*
 * Sends each HTTP logging line to Logcat at info level under a fixed tag.
 */
package net.ixleria.lib.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class LogcatLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.i("KooHttpLog",message);
    }
}
