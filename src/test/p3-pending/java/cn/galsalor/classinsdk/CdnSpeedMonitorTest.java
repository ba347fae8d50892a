package cn.galsalor.classinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.EngineManager;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The classroom SDK's own orchestration (SdkConfig and CdnSpeedMonitor observing the connection states) goes
 * load balancer, message server, check-in, login and classroom verify against the stand-ins,
 * and the passed verify opens the classroom screen for the lesson asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"cn.galsalor.classin.eosecurity"})
public class CdnSpeedMonitorTest {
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
    public void logsInVerifiesAndOpensTheClassroom() throws Exception {
        server = new ClassroomServerStandIn(60_000);
        http = new ClassroomHttpStandIn(60_000);
        // The login report after login goes to the HTTP stand-in.
        AppContext.AppState.setAppKey(http.baseUrl());
        // The app opens the classroom from one of its screens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // What openClassroom does, except that the load balancer is the loopback stand-in.
        SdkConfig.INSTANCE.initialize(screen, "student", "", 11L, 22L, 33L, false);
        EngineManager.INSTANCE.connectLbEngine("127.0.0.1", server.getLoadBalancerPort());

        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11L, opened.getLongExtra("cid", 0));
        assertEquals(22L, opened.getLongExtra("courseId", 0));
        assertEquals(33L, opened.getLongExtra("sid", 0));
        assertTrue(LogicHub.INSTANCE.getDataDepot().getLoginId() != 0L);
    }
}
