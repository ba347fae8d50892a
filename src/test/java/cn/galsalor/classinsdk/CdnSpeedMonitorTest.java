package cn.galsalor.classinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.ClassroomEntry;
import cn.galsalor.logic.ErrorCode;
import cn.galsalor.logic.LogicHub;
import cn.galsalor.standin.ClassroomHttpStandIn;
import com.ixvora.student.callback.LiveCallback;
import com.ixvora.student.model.LiveResponse;
import com.ixvora.student.utils.LiveRoomUtils;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * The app opens a classroom (LiveRoomUtils.joinLiveRoom, through ClassInSdkManager.openClassroom): the
 * classroom SDK's own orchestration
 * (SdkConfig and CdnSpeedMonitor observing the connection states) goes load balancer (the setting points it
 * at the loopback stand-in; a refused port fails over to the next), message server, check-in, login, login report and classroom verify against the
 * stand-ins, and the passed verify opens the classroom screen for the lesson asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnSpeedMonitorTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void logsInVerifiesAndOpensTheClassroom() throws Exception {
        // The app opens the classroom from one of its screens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The first load-balancer port refuses connections; the orchestration fails over to the next one.
        int refused;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            refused = closed.getLocalPort();
        }
        System.setProperty("classin.lb.ports", refused + "," + classroom.server.getLoadBalancerPort());
        LiveResponse.ObjBean lesson = new LiveResponse.ObjBean();
        lesson.setAccount("student");
        lesson.setSchoolId(33L);
        lesson.setCourseId(22L);
        lesson.setLessonId(11L);
        AtomicBoolean joined = new AtomicBoolean();
        LiveRoomUtils.joinLiveRoom(screen, lesson, new LiveCallback() {
            @Override
            public void onSuccess() {
                joined.set(true);
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
        assertTrue(joined.get());

        waitFor("classroom screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11L, opened.getLongExtra("cid", 0));
        assertEquals(22L, opened.getLongExtra("courseId", 0));
        assertEquals(33L, opened.getLongExtra("sid", 0));
        assertTrue(LogicHub.INSTANCE.getDataDepot().getLoginId() != 0L);
        // The login report (info source 6) names the access server the message server told.
        waitFor("login report", () -> classroom.http.requests().stream().anyMatch(request -> "6".equals(request.fields.get("infoSource"))));
        ClassroomHttpStandIn.Request report = classroom.http.requests().stream()
                .filter(request -> "6".equals(request.fields.get("infoSource"))).findFirst().get();
        assertEquals("stand-in access", report.fields.get("ServerName"));
    }
}
