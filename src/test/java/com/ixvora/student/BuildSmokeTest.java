/*
 * Checks that the app's linked resources are visible under Robolectric, using the resolved
 * app_name string.
 */
package com.ixvora.student;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The linked resources reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {
    @Test
    public void appNameResolves() {
        // The string comes from the app's own R class, so this fails if resources were not linked
        // into the test run.
        assertEquals("Student", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
