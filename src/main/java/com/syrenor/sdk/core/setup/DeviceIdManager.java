package com.syrenor.sdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.syrenor.sdk.ECDeviceType;
import com.syrenor.sdk.core.network.CoreState;

import java.util.UUID;

/**
 * The id this device signs in with, kept once made, and the device type numbers.
 */
public class DeviceIdManager {

    private static final String PREFS = "ecsdk_device";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String obtainDeviceId() {
        Context context = CoreState.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString();
            }
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** ECDeviceType by its number; an unknown number is UN_KNOW. */
    public static ECDeviceType toDeviceType(int value) {
        ECDeviceType[] types = ECDeviceType.values();
        return value >= 0 && value < types.length ? types[value] : ECDeviceType.UN_KNOW;
    }

    /** Phones sign in as ANDROID_PHONE. */
    public static int getDeviceTypeFromNetwork() {
        return ECDeviceType.ANDROID_PHONE.ordinal();
    }
}
