package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertTrue;

import cn.galsalor.classinsdk.CdnSpeedMonitor;
import cn.galsalor.classinsdk.ClassInSdkManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The classroom screen that the app's openClassroom opens (after the passed verify) enters the room on the
 * stand-in server, builds the room and reports the room status, whose room data closes the loading dialog;
 * the media server it asks for connects and the quality heartbeat gives the signal quality; closing the
 * classroom from the app finishes the screen and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomActivityTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void opensEntersAndClosesTheRoom() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();
        // Entering asks for the media server; its connection starts the quality heartbeat, whose echoed
        // inspect packets give the signal quality.
        waitFor("signal quality", () -> CdnSpeedMonitor.INSTANCE.getSignalObservable().getData() != null);

        ClassInSdkManager.INSTANCE.closeClassroom(false);
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        waitFor("logged out", () -> classroom.server.loggedInCount() == 0);
    }
}
