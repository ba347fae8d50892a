package com.ixvora.student.home.CourseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvora.student.R;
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

/** The live calendar: it asks for the month's marks and lists the selected day's lives from the API. */
@RunWith(RobolectricTestRunner.class)
public class LiveCalendarTest {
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
    public void todaysLivesAreListed() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        server.putObj("/k12/student/user-live/month-live-num", new JSONArray());
        server.putObj("/k12/student/user-live/day-live-list", new JSONObject().put("liveList", new JSONArray()
                .put(new JSONObject().put("lessonId", 51).put("liveId", 81).put("liveName", "有理数").put("liveNo", 1)
                        .put("liveStatus", 1).put("liveTime", "19:00-20:00").put("productId", 31).put("subjectName", "数学"))));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertTrue(server.hits("/k12/student/user-live/month-live-num") > 0);
        assertTrue(server.hits("/k12/student/user-live/day-live-list") > 0);
        RecyclerView lives = activity.findViewById(R.id.recyclerView);
        lives.measure(0, 0);
        lives.layout(0, 0, 480, 1600);
        boolean shown = false;
        for (int i = 0; i < lives.getChildCount(); i++) {
            shown |= showsText(lives.getChildAt(i), "有理数");
        }
        assertTrue(shown);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
