package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.classroom.ClassroomEntry;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.model.ProductLive;
import com.ixvora.student.standin.StudentApiServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entering a live class in the classroom: for a classroom provider the enter button opens the
 * classroom SDK with the room the API gives, which verifies against the classroom servers and opens
 * the classroom screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterClassroomTest {
    private static StudentApiServer server;

    @Rule
    public ClassroomEntry classroom = new ClassroomEntry();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StudentSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void enterButtonOpensTheClassroom() throws Exception {
        StudentSession.signIn(server);
        System.setProperty("classin.lb.ports", String.valueOf(classroom.server.getLoadBalancerPort()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 11).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 3).put("productId", 31).put("orderNo", "o-31"));
        server.addEntry("/k12/student/live/goto-live", new JSONObject().put("providerType", 0)
                .put("account", "student").put("schoolId", 33).put("courseId", 22).put("lessonId", 11));

        ProductLive lesson = new ProductLive();
        lesson.setLessonId(11);
        lesson.setLiveId(81);
        lesson.setProductId(31);
        lesson.setOrderNo("o-31");
        lesson.setLiveStatus(3);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class,
                new Intent().putExtra("productLive", lesson)).setup().get();
        StudentSession.settle();
        tasks.findViewById(R.id.tv_enter_live).performClick();
        StudentSession.settle();
        android.app.Dialog mobileNetwork = ShadowDialog.getLatestDialog();
        if (mobileNetwork != null && mobileNetwork.isShowing() && mobileNetwork.findViewById(R.id.positive) != null) {
            mobileNetwork.findViewById(R.id.positive).performClick();
        }

        ClassroomEntry.waitFor("classroom screen", () -> shadowOf(tasks).peekNextStartedActivity() != null);
        Intent room = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
    }
}
