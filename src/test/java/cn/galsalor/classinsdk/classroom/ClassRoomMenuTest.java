package cn.galsalor.classinsdk.classroom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
 * the cloud-disk window (one at a time) and the pen colour window beside it; the camera button asks for
 * a photo again after one that never arrived; the back key asks before leaving the room.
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

        // The camera app reports a photo but wrote none; the camera button still asks again.
        room.findViewById(R.id.class_in_room_drawing_camera).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0);
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        room.findViewById(R.id.class_in_room_drawing_camera).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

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
