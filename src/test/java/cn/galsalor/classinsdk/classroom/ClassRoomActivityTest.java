package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static com.ixvora.student.home.StudentSession.drawsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.galsalor.classinsdk.CdnSpeedMonitor;
import cn.galsalor.classinsdk.ClassInSdkManager;
import cn.galsalor.classinsdk.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The classroom screen that the app's openClassroom opens (after the passed verify) opens in landscape with its
 * room area whole in the window, enters the room on the stand-in server, builds the room and reports the room
 * status, whose room data closes the loading dialog, and on a phone's screen its status strip holds the lesson title whole;
 * the media server it asks for connects and the quality heartbeat gives the signal quality; closing the
 * classroom from the app finishes the screen and logs out, and once destroyed that screen takes no part in the next room.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomActivityTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void opensEntersAndClosesTheRoom() throws Exception {
        // A phone held upright (1080x2340 px at 440 dpi); turned as the manifest asks, the room's status strip is 35 px high.
        RuntimeEnvironment.setQualifiers("w392dp-h851dp-port-440dpi");
        ClassRoomActivity room = classroom.enterRoom();
        // The room opens in landscape, as its layout expects: the 16:9 area it sizes lies whole in the window.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, room.getResources().getConfiguration().orientation);
        View area = room.findViewById(R.id.class_in_room);
        Rect shown = new Rect();
        area.getGlobalVisibleRect(shown);
        assertEquals(area.getLayoutParams().width + "x" + area.getLayoutParams().height, shown.width() + "x" + shown.height());
        waitFor("lesson title in the status strip", () -> drawsText(room.findViewById(R.id.class_in_room_state_area_rl), "Algebra"));
        TextView title = room.findViewById(R.id.tv_title);
        assertTrue(title.getLayout().getHeight() <= title.getHeight());
        // Entering asks for the media server; its connection starts the quality heartbeat, whose echoed
        // inspect packets give the signal quality.
        waitFor("signal quality", () -> CdnSpeedMonitor.INSTANCE.getSignalObservable().getData() != null);

        ClassInSdkManager.INSTANCE.closeClassroom(false);
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        waitFor("logged out", () -> classroom.server.loggedInCount() == 0);

        // Once the closed screen is destroyed, the next room's notifies reach only the next room's screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(room);
        ClassRoomActivity next = classroom.enterRoom();
        ShadowToast.reset();
        classroom.server.closeClass(11L, 22L, 33L);
        waitFor("class closed", next::isFinishing);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
