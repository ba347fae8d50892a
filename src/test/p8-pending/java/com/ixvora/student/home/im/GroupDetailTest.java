package com.ixvora.student.home.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.view.TwoTextViewWithArrow;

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

/**
 * IM groups: a class group's settings show its name, notice and members from the API, and the
 * members row opens the full member list of that group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {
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
    public void groupShowsItsDetailAndMembers() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        JSONArray members = new JSONArray();
        for (int i = 0; i < 20; i++) {
            members.put(new JSONObject().put("name", "同学" + i));
        }
        server.putObj("/k12/student/im/group/detail", new JSONObject()
                .put("imGroup", new JSONObject().put("name", "初一数学1班").put("notice", "周五交作业").put("rgroupId", "g-1").put("userNum", 35))
                .put("imUsers", members));

        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("TargetId", "g-1")).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("初一数学1班", ((TwoTextViewWithArrow) activity.findViewById(R.id.tv_name)).getContentView().getText().toString());
        assertEquals("周五交作业", ((TwoTextViewWithArrow) activity.findViewById(R.id.tv_qun)).getContentView().getText().toString());
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.rv_group_members)).getAdapter().getItemCount());
        View more = activity.findViewById(R.id.tv_see_more_memebers);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMembersActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("g-1", open.getStringExtra("TargetId"));
        assertEquals(35, open.getIntExtra("nums", 0));
    }
}
