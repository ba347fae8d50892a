/*
 * Holds a process-wide default sample rate, 16000 Hz until setDefaultSampleRateHz overrides it.
 * The three accessors are synchronized on the class, so every thread reads the same value. The
 * rest are stateless static checks of SDK level, emulator hardware and an OpenSL ES model list,
 * plus helpers that format thread and device details for logs.
 */
package com.galsalor.audiotoolkit;

import android.os.Build;

import cn.galsalor.classin.logger.EOLogger;

/**
 * Device and version checks of the audio toolkit.
 */
public final class EeoAudioUtils {

    private static final int DEFAULT_SAMPLE_RATE_HZ = 16000;
    private static int defaultSampleRateHz = DEFAULT_SAMPLE_RATE_HZ;
    private static boolean isDefaultSampleRateOverridden = false;

    /** Devices whose OpenSL ES output is known to be broken. */
    private static final String[] BLACKLISTED_OPEN_SL_ES_MODELS = new String[] {};

    private EeoAudioUtils() {
    }

    /**
     * Accepts any value without checking it. Once called, the overridden flag stays true for the
     * life of the process, because nothing here resets it.
     */
    public static synchronized void setDefaultSampleRateHz(int sampleRateHz) {
        isDefaultSampleRateOverridden = true;
        defaultSampleRateHz = sampleRateHz;
    }

    public static synchronized boolean isDefaultSampleRateOverridden() {
        return isDefaultSampleRateOverridden;
    }

    public static synchronized int getDefaultSampleRateHz() {
        return defaultSampleRateHz;
    }

    public static boolean runningOnGingerBreadOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean runningOnJellyBeanMR1OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean runningOnMarshmallowOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean runningOnEmulator() {
        // Only these hardware names and this brand prefix are recognised; any other emulator reads
        // as a real device.
        return Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu") || Build.BRAND.startsWith("generic_");
    }

    public static boolean deviceIsBlacklistedForOpenSLESUsage() {
        // Uses an exact, case-sensitive match against Build.MODEL. With no entries in the list,
        // this returns false.
        for (String model : BLACKLISTED_OPEN_SL_ES_MODELS) {
            if (model.equals(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    public static String getThreadInfo() {
        // Formats the calling thread as @[name=<name>, id=<id>], so log lines show which thread
        // ran them.
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    public static void logDeviceInfo(String tag) {
        // All fields go into one debug line under the caller's tag.
        EOLogger.d(tag, "Android SDK: " + Build.VERSION.SDK_INT + ", Release: " + Build.VERSION.RELEASE
                + ", Brand: " + Build.BRAND + ", Device: " + Build.DEVICE + ", Hardware: " + Build.HARDWARE
                + ", Manufacturer: " + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT);
    }
}
