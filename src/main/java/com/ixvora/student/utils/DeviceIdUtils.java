package com.ixvora.student.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.ixvora.student.BaseApplication;

import java.util.UUID;

/**
 * The id this device is known by: the stored one when there is one, else the system's Android id,
 * else a random id (dashes removed).
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        String stored = AppPrefs.getDeviceId();
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String androidId = Settings.Secure.getString(
                BaseApplication.getBaseApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString().replace("-", "");
    }
}
