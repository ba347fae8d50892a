/*
 * Starts the app under Robolectric the way a device would. It grants every permission the manifest
 * requests, resolves the launcher activity, then starts each screen in turn, following the next
 * activity started, until nothing new starts or the start.screens limit is reached. After each
 * screen is set up, settle runs queued and delayed work, the screen's name is printed, and
 * snapshot draws its decor view to a numbered PNG under target/screens.
 */
package com.ixvora.student;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the manifest's application is created, then its launcher
 * activity, and every screen that a screen starts in turn, for at most {@code -Dstart.screens} screens. Each
 * screen is printed and drawn to target/screens/NN-Name.png. Permissions the app asks for are granted, as a user
 * tapping "Allow" would.
 *
 * Start command (README): mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Granted before the first activity is built, so no screen stops at a permission request.
        grantRequestedPermissions(app);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertTrue("no launcher activity in the manifest", !found.isEmpty());
        // Takes the first matching activity; the assertion above ensures there is at least one.
        Intent next = launch.setComponent(new ComponentName(app, found.get(0).activityInfo.name));

        File dir = new File("target/screens");
        dir.mkdirs();
        // Defaults to 4 screens when the system property is not set.
        int max = Integer.getInteger("start.screens", 4);
        List<String> reached = new ArrayList<>();
        // Ends at the limit or as soon as a screen started nothing further.
        for (int i = 0; i < max && next != null; i++) {
            // The next screen's class is loaded by name from the intent's component, and
            // asSubclass ensures it is an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            settle();
            reached.add(type.getName());
            System.out.println("screen " + (i + 1) + ": " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            // %02d pads the screen index, so 1 gives 01-Name.png and the files sort in start
            // order.
            snapshot(activity, new File(dir, String.format("%02d-%s.png", i + 1, type.getSimpleName())));
            // Activities started from the application context are checked first; the current
            // activity's own starts are used only if the application has none.
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        // At least one screen must have been reached.
        assertNotNull(reached.isEmpty() ? null : reached.get(0));
    }

    /** Runs what the main looper and the background work queued, as time passes on a device. */
    private static void settle() {
        // Ten rounds, each moving the main looper's clock forward one second and running UI-thread
        // tasks including delayed ones, so work scheduled up to about ten seconds ahead gets to
        // run.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
        // A last idle runs anything the final round queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantRequestedPermissions(Application app) throws Exception {
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest requests none, so there is nothing to
        // grant.
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
    }

    /**
     * Draws the activity's window, as currently laid out, into an ARGB_8888 bitmap and writes it
     * as a PNG.
     */
    public static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out reports 0, so 480×800 is used as the fallback size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Only width is checked; when it is 0 the root is measured and laid out exactly at w×h so
        // that draw has bounds.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn to " + file.getPath());
    }
}
