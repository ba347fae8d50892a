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
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;
import java.util.concurrent.Callable;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A classroom for one test: the classroom servers and HTTP stand-ins on loopback, open for the test and
 * closed after it together with the classroom SDK's session. enterRoom opens the classroom the way the app
 * does (openClassroom, the load-balancer setting pointing at the stand-in) and starts the classroom screen
 * the passed verify asks for, entered and loaded. The classroom SDK keeps its settings process-wide, so one
 * room per test class.
 */
public final class ClassroomEntry extends ExternalResource {
    public ClassroomServerStandIn server;
    public ClassroomHttpStandIn http;

    @Override
    protected void before() throws Throwable {
        server = new ClassroomServerStandIn(120_000);
        http = new ClassroomHttpStandIn(120_000);
        AppContext.AppState.setAppKey(http.baseUrl());
        server.setCdnAddress(http.baseUrl());
    }

    @Override
    protected void after() {
        ClassInSdkManager.INSTANCE.exitClass();
        server.close();
        http.close();
        System.clearProperty("classin.lb.ports");
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    ClassRoomActivity enterRoom() throws Exception {
        System.setProperty("classin.lb.ports", String.valueOf(server.getLoadBalancerPort()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ClassInSdkManager.INSTANCE.openClassroom(screen, "student", 33L, 22L, 11L, false);
        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();

        ClassRoomActivity room = Robolectric.buildActivity(ClassRoomActivity.class, opened).setup().get();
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
        return room;
    }
}
