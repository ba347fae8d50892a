/*
 * Wraps one private SharedPreferences file, named k12_prefs, in static getters and setters with
 * one fixed key per setting. Each call fetches the file from the BaseApplication instance, so the
 * application must exist before any of these methods runs. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write
 * already sees the new value. String settings read null when unset, except the sid. readLong and
 * writeLong store caller-chosen keys under a prefix.
 */
package com.ixvora.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvora.student.BaseApplication;

/**
 * The app's settings in one SharedPreferences file. Each value is read under the key it is
 * written with; reads before any write give the defaults below.
 */
public class AppPrefs {
    private static final String NAME = "k12_prefs";

    /**
     * getSharedPreferences returns the same cached instance for the same name within a process, so
     * fetching it on each call does not reopen the file.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getBaseApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null default, so callers of the string getters built on this must handle an unset value as
     * null.
     */
    private static String getString(String key) {
        return prefs().getString(key, null);
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Reads "" when unset, unlike the other string settings, so callers test it with an empty
     * check rather than a null check.
     */
    public static String getSid() { return prefs().getString("sid", ""); }
    public static void setSid(String sid) { putString("sid", sid); }

    public static String getUserId() { return getString("user_id"); }
    public static void setUserId(String userId) { putString("user_id", userId); }

    public static String getUserName() { return getString("user_name"); }
    public static void setUserName(String userName) { putString("user_name", userName); }

    /**
     * Reads 0 when no grade has been saved.
     */
    public static int getUserGrade() { return prefs().getInt("user_grade", 0); }
    public static void setUserGrade(int grade) { prefs().edit().putInt("user_grade", grade).apply(); }

    public static String getUserGradeName() { return getString("user_grade_name"); }
    public static void setUserGradeName(String gradeName) { putString("user_grade_name", gradeName); }

    public static String getDeviceId() { return getString("device_id"); }
    public static void setDeviceId(String deviceId) { putString("device_id", deviceId); }

    public static String getDownloadRootPath() { return getString("download_root_path"); }
    public static void setDownloadRootPath(String path) { putString("download_root_path", path); }

    /** True until the guide video has been shown once. */
    public static boolean getShowVideoGuide() { return prefs().getBoolean("show_video_guide", true); }
    /**
     * Writing false here is what stops the guide from showing again.
     */
    public static void setShowVideoGuide(boolean show) { prefs().edit().putBoolean("show_video_guide", show).apply(); }

    public static void setStudyActivity(boolean value) { prefs().edit().putBoolean("study_activity", value).apply(); }

    public static String getInputUserName() { return getString("input_user_name"); }
    public static void setInputUserName(String name) { putString("input_user_name", name); }

    public static int getInputUserType() { return prefs().getInt("input_user_type", 0); }
    public static void setInputUserType(int type) { prefs().edit().putInt("input_user_type", type).apply(); }

    public static String getInputUserCountry() { return getString("input_user_country"); }
    /**
     * The country is stored as a JSON string; parsing it back is left to the caller.
     */
    public static void setInputUserCountry(String countryJson) { putString("input_user_country", countryJson); }

    /**
     * These page addresses read null until a setter has stored one; no default address is kept
     * here.
     */
    public static String getH5MyOrderUrl() { return getString("h5_my_order_url"); }
    public static void setH5MyOrderUrl(String url) { putString("h5_my_order_url", url); }
    public static String getH5AskUrl() { return getString("h5_ask_url"); }
    public static void setH5AskUrl(String url) { putString("h5_ask_url", url); }
    public static String getH5AppExpressUrl() { return getString("h5_app_express_url"); }
    public static void setH5AppExpressUrl(String url) { putString("h5_app_express_url", url); }
    public static String getH5MyAccountCoupon() { return getString("h5_my_account_coupon"); }
    public static void setH5MyAccountCoupon(String url) { putString("h5_my_account_coupon", url); }
    public static String getH5ShareUrl() { return getString("h5_share_url"); }
    public static void setH5ShareUrl(String url) { putString("h5_share_url", url); }
    public static String getH5ShareTitle() { return getString("h5_share_title"); }
    public static void setH5ShareTitle(String title) { putString("h5_share_title", title); }
    public static String getH5ShareInfo() { return getString("h5_share_info"); }
    public static void setH5ShareInfo(String info) { putString("h5_share_info", info); }
    public static String getWeexFeedback() { return getString("weex_feedback"); }
    public static void setWeexFeedback(String url) { putString("weex_feedback", url); }
    public static String getWeexMyFeedback() { return getString("weex_my_feedback"); }
    public static void setWeexMyFeedback(String url) { putString("weex_my_feedback", url); }

    /**
     * Reads 0 until a brightness is saved; values use the 0-255 scale that
     * BrightnessUtils.setBrightness takes.
     */
    public static int getCurrentBrightness() { return prefs().getInt("current_brightness", 0); }
    public static void setCurrentBrightness(int brightness) { prefs().edit().putInt("current_brightness", brightness).apply(); }

    /**
     * Reads 1.0 until a speed is saved.
     */
    public static float getCurrentSpeed() { return prefs().getFloat("current_speed", 1.0f); }
    public static void setCurrentSpeed(float speed) { prefs().edit().putFloat("current_speed", speed).apply(); }

    /** Time of the last mobile-network prompt, 0 when none was shown. */
    public static long getNet4gPrompt() { return prefs().getLong("net_4g_prompt", 0L); }
    /**
     * Stores the current time in milliseconds since the epoch; comparing it with the clock tells
     * how long ago the prompt appeared.
     */
    public static void recordNet4gPrompt() { prefs().edit().putLong("net_4g_prompt", System.currentTimeMillis()).apply(); }

    public static boolean isOldDataUpgradeSuccess() { return prefs().getBoolean("old_data_upgrade", false); }
    /**
     * The two upgrade flags only ever move from false to true; no method in this class clears
     * them.
     */
    public static void markOldDataUpgradeSuccess() { prefs().edit().putBoolean("old_data_upgrade", true).apply(); }
    public static boolean isUserInfoUpgradeSuccess() { return prefs().getBoolean("user_info_upgrade", false); }
    public static void markUserInfoUpgradeSuccess() { prefs().edit().putBoolean("user_info_upgrade", true).apply(); }

    /**
     * The "long_" prefix keeps caller keys apart from the fixed keys: writeLong("sid", 5) stores
     * under "long_sid" and leaves the sid string untouched. Each key should keep one type, since
     * SharedPreferences throws ClassCastException when a value is read as a different type.
     */
    public static long readLong(String key, long defValue) { return prefs().getLong("long_" + key, defValue); }
    public static void writeLong(String key, long value) { prefs().edit().putLong("long_" + key, value).apply(); }
}
