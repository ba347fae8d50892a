package cn.galsalor.classinsdk.classroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.EngineManager;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The classroom screen that the passed verify opens enters the room on the stand-in server, builds
 * the room (its video area and whiteboard exist) and reports the room status, whose room data closes
 * the loading dialog; it stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class ClassRoomActivityTest {
    private ClassroomServerStandIn server;
    private ClassroomHttpStandIn http;

    @After
    public void tearDown() {
        ClassInSdkManager.INSTANCE.exitClass();
        if (server != null) {
            server.close();
        }
        if (http != null) {
            http.close();
        }
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void opensAndEntersTheRoomAfterVerify() throws Exception {
        server = new ClassroomServerStandIn(60_000);
        http = new ClassroomHttpStandIn(60_000);
        AppContext.AppState.setAppKey(http.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.INSTANCE.initialize(screen, "student", "", 11L, 22L, 33L, false);
        EngineManager.INSTANCE.connectLbEngine("127.0.0.1", server.getLoadBalancerPort());
        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();

        ActivityController<ClassRoomActivity> controller = Robolectric.buildActivity(ClassRoomActivity.class, opened).setup();
        ClassRoomActivity room = controller.get();
        waitFor("room entered", () -> room.getVideoAreaManager() != null);
        assertNotNull(room.getWhiteboardController());
        // The room data the room status brings closes the loading dialog.
        waitFor("room data", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        assertFalse(room.isFinishing());
    }
}
