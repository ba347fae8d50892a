package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.view.TwoTextViewWithArrow;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;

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
 * The mine tab: it shows the signed-in student and the unpaid orders the API reports, and its
 * feedback row opens the feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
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
    public void mineTabShowsTheStudentAndOpensFeedback() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        user.setNick_name("lily");
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        server.putObj("/k12/student/myinfo", new JSONObject().put("orderNoPayNum", 2).put("isFouceK12WeiXin", 1));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(3).select();
        settle();

        assertEquals("lily", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        TwoTextViewWithArrow order = activity.findViewById(R.id.rl_mine_order);
        assertEquals("有2个待支付", order.getContentView().getText().toString());

        activity.findViewById(R.id.rl_mine_opinion).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !FeedBackWeexActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("意见反馈", next.getStringExtra("k_title"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
