/*
 * Keeps the notification settings in static fields that start at built-in defaults. applyOptions
 * overwrites them from the app's ECNotifyOptions and writes them to CoreState's notify
 * preferences. refreshNotifyConfig reads them back into memory, and the getters serve the current
 * values. The large icon bitmap is kept in memory only, so a refresh never restores it.
 */
package com.syrenor.sdk.core.setup;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;

import com.syrenor.sdk.ECNotifyOptions;
import com.syrenor.sdk.core.network.CoreState;

/**
 * Notification settings: the options set by the app, kept in the notify preferences.
 */
public class NotifyConfig {

    /**
     * Resolved once when the class loads; it is the empty string when the device has no default
     * notification sound.
     */
    public static final String defaultRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) == null
            ? "" : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();

    private static boolean newMessageNotify = true;
    private static boolean soundEnabled = true;
    private static boolean shakeEnabled = true;
    private static String ringtoneUri = defaultRingtone;
    private static int iconResId = android.R.drawable.stat_notify_chat;
    private static Bitmap largeIcon;

    public static void applyOptions(ECNotifyOptions options) {
        newMessageNotify = options.isNewMsgNotify();
        soundEnabled = options.isSound();
        shakeEnabled = options.isShake();
        // A null ringtone keeps the current one and a zero icon keeps the current icon. The large
        // icon, by contrast, is always replaced, so passing null clears it.
        if (options.getRingtone() != null) {
            ringtoneUri = options.getRingtone();
        }
        if (options.getIcon() != 0) {
            iconResId = options.getIcon();
        }
        largeIcon = options.getLargeIcon();
        store();
    }

    private static void store() {
        // With no context the settings live only in memory until the next applyOptions.
        if (CoreState.getContext() == null) {
            return;
        }
        CoreState.getNotifyPrefs().edit()
                .putBoolean("new_msg_notify", newMessageNotify)
                .putBoolean("sound", soundEnabled)
                .putBoolean("shake", shakeEnabled)
                .putString("ringtone", ringtoneUri)
                .putInt("icon", iconResId)
                .apply();
    }

    /** Reads the stored settings of the current account. */
    public static void refreshNotifyConfig() {
        if (CoreState.getContext() == null) {
            return;
        }
        SharedPreferences prefs = CoreState.getNotifyPrefs();
        // Each in-memory value is the fallback, so a key that was never stored leaves that setting
        // as it is.
        newMessageNotify = prefs.getBoolean("new_msg_notify", newMessageNotify);
        soundEnabled = prefs.getBoolean("sound", soundEnabled);
        shakeEnabled = prefs.getBoolean("shake", shakeEnabled);
        ringtoneUri = prefs.getString("ringtone", ringtoneUri);
        iconResId = prefs.getInt("icon", iconResId);
    }

    public static boolean isNewMessageNotify() {
        return newMessageNotify;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public static String getRingtoneUri() {
        return ringtoneUri;
    }

    public static int getIconResId() {
        return iconResId;
    }

    public static Bitmap getLargeIconBitmap() {
        return largeIcon;
    }
}
