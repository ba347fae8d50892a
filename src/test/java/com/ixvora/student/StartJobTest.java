/*
 * Checks app start-up: the manifest's application class and the launcher SplashActivity. With the
 * permissions granted, SplashActivity stores a device id and moves on to WelcomeActivity. With its
 * permission requests closed unanswered and the video guide marked as seen, it stores no device id
 * and moves on to MainActivity. The helpers deny and nextScreen answer pending requests and skip
 * the platform's permission-dialog intents.
 */
package com.ixvora.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvora.student.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The start job: the manifest's application (Tinker, then K12App) and the launcher SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void firstStartWithPermissionsStoresDeviceIdAndShowsWelcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application is KooTinkerApplication, and BaseApplication's static
        // accessor returns that same instance.
        assertTrue(app instanceof KooTinkerApplication);
        assertSame(app, BaseApplication.getBaseApplication());
        // Granted before SplashActivity is built, so it does not ask for these permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The device id may be written asynchronously, so this waits up to about 5 seconds (100
        // rounds of 50 ms) for it to appear.
        for (int i = 0; i < 100 && TextUtils.isEmpty(AppPrefs.getDeviceId()); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(TextUtils.isEmpty(AppPrefs.getDeviceId()));
        assertEquals(WelcomeActivity.class.getName(), nextScreen(shadowOf(splash)));
        // The splash screen finishes after starting the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsStillLeadOnToMainOnceTheGuideWasSeen() {
        // With the guide marked as seen, the flow should lead to MainActivity instead of
        // WelcomeActivity.
        AppPrefs.setShowVideoGuide(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // The phone-state request comes first; answering it leads the splash to request storage
        // next.
        assertEquals(Manifest.permission.READ_PHONE_STATE, deny(splash, shadow));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, deny(splash, shadow));
        shadowOf(Looper.getMainLooper()).idle();

        // Without the phone-state permission, no device id is stored.
        assertTrue(TextUtils.isEmpty(AppPrefs.getDeviceId()));
        assertEquals(MainActivity.class.getName(), nextScreen(shadow));
    }

    /** Answers the pending permission request as a user closing the dialog does; returns its first permission. */
    private static String deny(SplashActivity splash, ShadowActivity shadow) {
        // Answers only the most recent request, so calls must come in the order SplashActivity
        // makes its requests.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Calls the activity's hidden dispatchRequestPermissionsResult with the request code and a
        // null Intent, which is how a dialog closed without an answer arrives.
        ReflectionHelpers.callInstanceMethod(splash, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, null));
        return request.requestedPermissions[0];
    }

    /** The next screen started, past the platform's permission dialogs. */
    private static String nextScreen(ShadowActivity shadow) {
        Intent next;
        // Permission requests show up as started intents with no component, so those are skipped
        // until a named screen or the end of the queue is reached.
        while ((next = shadow.getNextStartedActivity()) != null && next.getComponent() == null) {
            continue;
        }
        // Returns null when no screen was started.
        return next == null ? null : next.getComponent().getClassName();
    }
}
