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
import android.content.pm.ActivityInfo;
import app.engine.EngineRegistry;
import app.obvotix.ObvoTixManager;
import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.classinsdk.common.AppContext;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;
import cn.galsalor.obvotix.mina.protocol.SocketType;
import cn.galsalor.standin.ClassroomHttpStandIn;
import cn.galsalor.standin.ClassroomServerStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A classroom for one test: the classroom servers and HTTP stand-ins on loopback, open for the test and
 * closed after it together with the classroom SDK's session, and the lesson 11/22/33 ("Algebra", the
 * teacher "teacher", the students "student" and "classmate") that the server is given. enterRoom opens the
 * classroom the way the app does (openClassroom, the load-balancer setting pointing at the stand-in) and
 * enter starts the classroom screen the passed verify asks for, turned as its manifest entry asks, entered and
 * loaded; join brings another member into the room. The classroom SDK keeps its settings process-wide, so one
 * room per test class.
 */
public final class ClassroomEntry extends ExternalResource {
    public ClassroomServerStandIn server;
    public ClassroomHttpStandIn http;
    /** The members' listeners; the SDK holds them weakly. */
    private final List<NotifyMessageHandler.NotifyListener> listeners = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = new ClassroomServerStandIn(120_000);
        server.addLesson(11L, 22L, 33L, "Algebra", "teacher", "student", "classmate");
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

    public ClassRoomActivity enterRoom() throws Exception {
        System.setProperty("classin.lb.ports", String.valueOf(server.getLoadBalancerPort()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ClassInSdkManager.INSTANCE.openClassroom(screen, "student", 33L, 22L, 11L, false);
        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return enter(shadowOf(screen).getNextStartedActivity());
    }

    public ClassRoomActivity enter(Intent opened) throws Exception {
        // As a device does, the screen turns to the orientation the manifest gives the classroom before it is laid out.
        int orientation = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(opened.getComponent(), 0).screenOrientation;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            RuntimeEnvironment.setQualifiers("+land");
        }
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

    /**
     * Another member entering the room: a client built from the SDK's own engine, as the app's is, that
     * checks in, logs in as the account and enters; the room's notifies reach the listener.
     */
    public ObvoTixManager join(String account, NotifyMessageHandler.NotifyListener listener) throws Exception {
        ObvoTixManager client = EngineRegistry.INSTANCE.createEngine(SocketType.TCP, 7, account);
        NotifyMessageHandler notifies = new NotifyMessageHandler();
        notifies.addListener(listener);
        listeners.add(listener);
        client.addMessageHandler(notifies);
        client.connect("127.0.0.1", server.getMessageServerPort());
        waitFor(account + " connected", client::isConnected);
        int loggedIn = server.loggedInCount();
        LogicHub.INSTANCE.getRoom().sendCheckIn(client);
        LogicHub.INSTANCE.getConnection().sendLogin(client, account, "ticket");
        waitFor(account + " logged in", () -> server.loggedInCount() > loggedIn);
        LogicHub.INSTANCE.getMedia().sendDeviceInfo(client, 11L, 22L, 33L, true, true, (header, body) -> Unit.INSTANCE);
        return client;
    }
}
