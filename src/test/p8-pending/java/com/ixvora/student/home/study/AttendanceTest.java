package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.study.course.outline.attendance.AttendanceActivity;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Attendance: a course's attendance screen shows the counts and one row per lesson from the API. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(20000);
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void attendanceOfACourseIsListed() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        server.putObj("/k12/student/attendance/lesson-attendance", new JSONObject().put("status", 1)
                .put("attendanceCount", 2).put("absenceCount", 1)
                .put("userLessonAttendanceDTOList", new JSONArray()
                        .put(new JSONObject().put("number", 1).put("status", 1).put("attendanceDuration", 25).put("lessonId", 51).put("isEffective", true))
                        .put(new JSONObject().put("number", 2).put("status", 1).put("attendanceDuration", 24).put("lessonId", 52).put("isEffective", true))
                        .put(new JSONObject().put("number", 3).put("status", 2).put("lessonId", 53))));

        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent().putExtra("product_id", 31).putExtra("order_no", "o-31")).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_attendance)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_attendance_info).getVisibility());
        assertEquals(activity.getString(R.string.attendance_count, 2),
                ((TextView) activity.findViewById(R.id.tv_attendance_count)).getText().toString());
        assertEquals(activity.getString(R.string.absence_count, 1),
                ((TextView) activity.findViewById(R.id.tv_absence_count)).getText().toString());
    }
}
