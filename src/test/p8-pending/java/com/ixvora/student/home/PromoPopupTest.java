package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvora.student.MainActivity;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The promotion popup: a new advert from the API pops up over the main screen once; a tap opens its
 * page and reports the click.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoPopupTest {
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
    public void newAdvertPopsUpAndOpensItsPage() throws Exception {
        server.addUser("7", "lily", "13800000007", "secret");
        String sid = server.addSession("7");
        User user = new User();
        user.setUser_id("7");
        user.setSid(sid);
        user.setProvince_name("广东");
        user.setCity_name("深圳");
        UserStore.saveUser(user);
        AppPrefs.setSid(sid);
        AppPrefs.setUserId("7");
        AppPrefs.setUserGrade(7);
        AppPrefs.setUserGradeName("初一");
        server.putObj("/ixleria/check/pop/advert", new JSONObject().put("adId", 5).put("status", 1)
                .put("activityUrl", "http://127.0.0.1/promo/5").put("activityImgUrl", "http://127.0.0.1/promo/5.png"));
        server.putObj("/ixleria/report/advert/log", new JSONObject());
        server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ActivityDialog popup = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ActivityDialog) {
                popup = (ActivityDialog) shown;
            }
        }
        assertTrue(popup.isShowing());
        popup.getActivityImage().performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals(1, server.hits("/ixleria/report/advert/log"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (page == null) {
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/promo/5", page.getStringExtra("intent_key_url"));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
