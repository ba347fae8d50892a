/*
 * Drives PermissionHelper and PermissionCompatActivity through one permission request under
 * Robolectric. RoomActivity records each onGranted or onDenied call. The test checks that a
 * missing permission is detected and requested with the activity's request code. It then feeds
 * three results and shows that only answers carrying that code are reported: granted when every
 * entry is granted, denied otherwise.
 */
package cn.galsalor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The classroom's permission flow: a missing permission is found and requested, and the answer
 * for the classroom's request code reaches onGranted only when every permission was granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {

    /**
     * Subclasses PermissionCompatActivity so the test can read, in order, which of the two answer
     * callbacks ran and how many permissions each received.
     */
    public static class RoomActivity extends PermissionCompatActivity {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so that it is in place when the
            // base class builds its window.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onGranted(String[] permissions) {
            answers.add("granted " + permissions.length);
        }

        @Override
        public void onDenied(String[] permissions) {
            answers.add("denied " + permissions.length);
        }
    }

    @Test
    public void requestsMissingPermissionsAndReportsTheAnswer() {
        RoomActivity activity = Robolectric.buildActivity(RoomActivity.class).setup().get();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // Robolectric grants nothing by default, so both permissions count as missing here.
        assertFalse(PermissionHelper.INSTANCE.hasPermissions(activity, wanted));
        PermissionHelper.INSTANCE.requestPermissions(activity, wanted);
        // Robolectric's shadow records the last permission request, which confirms that the
        // request used the activity's shared request code.
        assertEquals(PermissionCompatActivity.Companion.getPermissionRequestCode(),
                Shadows.shadowOf(activity).getLastRequestedPermission().requestCode);

        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        int code = PermissionCompatActivity.Companion.getPermissionRequestCode();
        // One denied entry is enough to report "denied 2"; the count is the length of the
        // permissions array, not the number denied.
        activity.onRequestPermissionsResult(code, wanted, new int[]{granted, denied});
        // A result carrying a different request code is ignored, even though every entry is
        // granted, so answers stays at one entry.
        activity.onRequestPermissionsResult(code + 1, wanted, new int[]{granted, granted});
        activity.onRequestPermissionsResult(code, wanted, new int[]{granted, granted});
        assertEquals(2, activity.answers.size());
        assertEquals("denied 2", activity.answers.get(0));
        assertEquals("granted 2", activity.answers.get(1));

        // The grants go through the application shadow, which is where hasPermissions reads from.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(wanted);
        assertTrue(PermissionHelper.INSTANCE.hasPermissions(activity, wanted));
    }
}
