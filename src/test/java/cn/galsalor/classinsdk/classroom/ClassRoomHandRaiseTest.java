/*
 * Raises the student's hand twice with the room's hand button and checks each raise and lowering
 * as a second member, "teacher", sees them. The teacher joins through ClassroomEntry.join with a
 * dynamic proxy as its NotifyListener. The proxy keeps only palettes whose colour starts with
 * "hands up" from palette responses. The test hands each kept palette to a ClassRoomRosterWindow
 * on a separate activity and checks the roster's hand count text. The listener fills the list and
 * the loop drains it, so each wait expects exactly one new palette.
 */
package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.protocol.message.PaletteResponse;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.classroom.chatinput.ClassRoomRosterWindow;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.logic.dispatch.NotifyMessageHandler;
import cn.galsalor.protocol.model.Palette;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The student's hand button raises the hand: it shows on the teacher's roster, is lowered when the
 * button's timer ends, and the button, still there, raises it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomHandRaiseTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void raisedHandShowsOnTheTeachersRosterUntilTheTimerLowersIt() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();
        // The student's login id, which each hand palette must carry in its colour and bound uid.
        long student = LogicHub.INSTANCE.getDataDepot().getLoginId();
        // Wrapped so that the listener's adds and the loop's removes go through one lock.
        List<Palette> atTeacher = Collections.synchronizedList(new ArrayList<>());
        classroom.join("teacher", (NotifyMessageHandler.NotifyListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {NotifyMessageHandler.NotifyListener.class},
                (proxy, method, args) -> {
                    // Calls to any other listener method are ignored and answered with null.
                    if (method.getName().equals("onPaletteResponse")) {
                        for (Palette palette : ((PaletteResponse) args[0]).getData().getPaletteList()) {
                            if (palette.getColor().startsWith("hands up")) {
                                atTeacher.add(palette);
                            }
                        }
                    }
                    return null;
                }));
        // the teacher's roster of the room, which reads the hand palettes the teacher is sent
        Activity teacherScreen = Robolectric.buildActivity(Activity.class).setup().get();
        ClassRoomRosterWindow roster = new ClassRoomRosterWindow(teacherScreen, 600, 400, (byte) 3,
                SdkConfig.INSTANCE.getLessonId(), 6);
        // The roster reads the student's room info, so its hand count reflects the room the
        // student entered.
        roster.setRoomInfo(room.getClassRoomInfo());
        TextView hands = roster.getContentView().findViewById(R.id.tv_hand);
        View handButton = room.findViewById(R.id.hand_iv);

        // A second round shows the button still raises the hand after the timer has lowered it.
        for (int raise = 0; raise < 2; raise++) {
            handButton.performClick();
            // The palette from the previous step was removed, so one entry means exactly one new
            // hand palette.
            waitFor("hand raised at the teacher", () -> atTeacher.size() == 1);
            Palette raised = atTeacher.remove(0);
            assertEquals("hands up" + student, raised.getColor());
            assertEquals(student, raised.getBoundUid());
            // The first data byte is the hand state: 1 after raising, 0 after lowering, as checked
            // below.
            assertEquals(1, raised.getData()[0]);
            roster.onHandUpChanged(raised);
            // The roster's hand header is formatted with the count of raised hands, "1" here.
            assertEquals(room.getString(R.string.class_room_roster_table_header_7, "1"), hands.getText().toString());
            assertEquals(View.VISIBLE, handButton.getVisibility());

            // the button's timer runs three frames, then lowers the hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor("hand lowered at the teacher", () -> atTeacher.size() == 1);
            Palette lowered = atTeacher.remove(0);
            assertEquals("hands up" + student, lowered.getColor());
            assertEquals(0, lowered.getData()[0]);
            roster.onHandUpChanged(lowered);
            assertEquals(room.getString(R.string.class_room_roster_table_header_7, "0"), hands.getText().toString());
            // The button stays visible after lowering, so the next round can click it again.
            assertEquals(View.VISIBLE, handButton.getVisibility());
        }
    }
}
