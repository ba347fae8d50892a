package cn.galsalor.classinsdk.classroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * In the room, the right-hand menu opens and closes the roster window and opens the settings popup,
 * the cloud-disk window (one at a time) and the pen colour window beside it; the back key asks before
 * leaving the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomMenuTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void menuOpensAndClosesTheRosterAndSettings() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();

        room.findViewById(R.id.roster_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(room.getMemberWindow());
        assertTrue(room.getMemberWindow().isShowing());
        room.findViewById(R.id.roster_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(room.getMemberWindow().isShowing());

        room.findViewById(R.id.setting_iv).performClick();
        ShadowLooper.idleMainLooper();
        // shareHintWindow is internal to the module; Java sees its getter under the module's suffix.
        SettingsPopup settings = room.getShareHintWindow$student();
        assertNotNull(settings);
        assertTrue(settings.isShowing());

        // The cloud disk replaces the other windows.
        room.findViewById(R.id.class_in_room_drawing_cloud).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ClassRoomActivity.Companion.getPopupWindow(room).isShowing());
        assertFalse(settings.isShowing());

        room.findViewById(R.id.class_in_room_drawing_pen_color).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.getPenColorWindow().isShowing());

        // Back asks first; confirming leaves the room.
        room.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertFalse(room.isFinishing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
    }
}
