/*
 * Builds what the app reports about itself: version, channel, OS and model go into the shared
 * header map and the web user agent. A status-bar helper is also here.
 */
package com.ixvora.student.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ixvora.student.BuildConfig;

import java.util.HashMap;

/**
 * What the app tells servers about itself and the device: the common request headers and the
 * user agent suffix of its web pages.
 */
public class DeviceInfoUtils {
    private static final String USER_AGENT_TAG = "ixvora_student";

    public static String getChannel() {
        // Example: a flavor "_abc" gives channel "abc", and a flavor without a leading underscore
        // is used as is.
        return BuildConfig.FLAVOR.startsWith("_") ? BuildConfig.FLAVOR.substring(1) : BuildConfig.FLAVOR;
    }

    public static String getDeviceType() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The headers every request of the network and download libraries carries. */
    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("version", BuildConfig.VERSION_NAME);
        headers.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        headers.put("channel", getChannel());
        headers.put("deviceType", getDeviceType());
        headers.put("osVersion", getOsVersion());
        // String.valueOf turns a null model into the text "null", so the map never holds a null
        // value.
        headers.put("deviceModel", String.valueOf(getDeviceModel()));
        // This reads only the stored id. When none is stored, the header is an empty string rather
        // than the DeviceIdUtils fallback.
        String deviceId = AppPrefs.getDeviceId();
        headers.put("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        return headers;
    }

    public static String buildWebViewUserAgent() {
        // Gives "ixvora_student/<version name> (android <release>; <model>)".
        return USER_AGENT_TAG + "/" + BuildConfig.VERSION_NAME + " (" + getDeviceType() + " " + getOsVersion()
                + "; " + getDeviceModel() + ")";
    }

    public static String appendAppUserAgent(String userAgent) {
        // A null agent yields just the app part. Otherwise the app part is appended after a space.
        return (userAgent == null ? "" : userAgent + " ") + buildWebViewUserAgent();
    }

    /** Dark status-bar icons on a light bar when dark is true. */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from Android 6.0 (API 23), so earlier
        // versions are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // This reads, modifies and writes the flags, so other system UI flags already set are
        // kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
