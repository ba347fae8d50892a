package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import cn.galsalor.classinsdk.R;
import cn.galsalor.standin.ClassroomHttpStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the room, the classroom screen reports a changed audio device (here a headset plugged in, with the
 * CDN the speed test chose) and answers the monitor's snapshot request by uploading a capture of the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomReportsTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    private ClassroomHttpStandIn.Request firstRequest(String action) {
        return classroom.http.requests().stream().filter(request -> action.equals(request.action)).findFirst().orElse(null);
    }

    @Test
    public void reportsTheHeadsetAndUploadsTheSnapshot() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();

        room.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor("device report", () -> classroom.http.requests().stream().anyMatch(request -> "2".equals(request.fields.get("infoSource"))));
        ClassroomHttpStandIn.Request report = classroom.http.requests().stream()
                .filter(request -> "2".equals(request.fields.get("infoSource"))).findFirst().get();
        assertEquals("11", report.fields.get("classId"));
        assertEquals(room.getString(R.string.headset), report.fields.get("EEO_AUDIO_OUTPUT_NAME"));
        assertEquals("stand-in cdn", report.fields.get("CloudDisk"));

        classroom.server.requestSnapshot(11L, 22L, 33L);
        waitFor("snapshot upload", () -> firstRequest("putMonitorPic") != null && firstRequest("putMonitorPic").bodyLength > 0);
    }
}
