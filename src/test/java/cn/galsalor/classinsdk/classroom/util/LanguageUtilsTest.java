/*
 * Sets the JVM default locale and the stored preference to check which language code
 * LanguageUtils.getLanguage returns on a first call and on later calls.
 */
package cn.galsalor.classinsdk.classroom.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The classroom language: first run follows the device language when it is a supported one,
 * otherwise English; a stored language that is not supported falls back to English.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageUtilsTest {
    /**
     * Captured when each test instance is built, before any test changes the default, and put back
     * after each test, since Locale.setDefault affects the whole JVM.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void firstRunFollowsASupportedDeviceLanguageAndKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.CHINESE);
        assertEquals("zh", LanguageUtils.getLanguage(context));
        Locale.setDefault(Locale.GERMANY);
        // Switching to Germany's locale does not change the answer: the first call kept zh, and
        // later calls return it.
        assertEquals("zh", LanguageUtils.getLanguage(context));
    }

    @Test
    public void unsupportedLanguagesFallBackToEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.GERMANY);
        assertEquals("en", LanguageUtils.getLanguage(context));
        // Stores fr under current_app_language; commit saves it at once, so the next call sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("current_app_language", "fr").commit();
        assertEquals("en", LanguageUtils.getLanguage(context));
    }
}
