/*
 * Keeps the app language code in default SharedPreferences under "current_app_language". On first
 * read it picks one from the device locale and the supported-locale map, falling back to "en".
 */
package cn.galsalor.classinsdk.classroom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 语言帮助类
 */

public class LanguageUtils {

    // 支持的语言
    private static HashMap<String, Locale> supportedLocales = new SupportedLocaleMap();

    public static void setLanguage(Context context, String lang) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        getPrefs(context).edit().putString("current_app_language", lang).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getLanguage(Context context) {
        String current_app_language = getPrefs(context).getString("current_app_language", "");
        String targetLanguage = current_app_language;
        if (TextUtils.isEmpty(current_app_language)) {
            //第一次启动程序
            Locale currentModel = Locale.getDefault();
            // Stores and returns the first key whose Locale has exactly the device default's
            // language tag. Tags must match in full, so a default of "zh-Hans-CN" does not match a
            // locale tagged "zh-CN". When several keys share a tag, the map's iteration order
            // decides.
            for (String key : supportedLocales.keySet()) {
                Locale model = supportedLocales.get(key);
                if (TextUtils.equals(currentModel.toLanguageTag(), model.toLanguageTag())) {
                    targetLanguage = key;
                    setLanguage(context, targetLanguage);
                    break;
                }
            }
            if (TextUtils.isEmpty(targetLanguage)) {
                setLanguage(context, "en");
                targetLanguage = "en";
            }
        } else {
            // A stored code that is not among the supported keys is overwritten with "en".
            if (!isSupportedLanguage(current_app_language)) {
                setLanguage(context, "en");
                targetLanguage = "en";
            }
        }
        return targetLanguage;
    }

    private static boolean isSupportedLanguage(String lang) {
        return supportedLocales.containsKey(lang);
    }
}
