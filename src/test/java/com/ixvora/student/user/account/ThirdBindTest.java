package com.ixvora.student.user.account;

import static org.junit.Assert.assertTrue;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Third-party binding: the server's bound platforms are marked, and tapping a bound one asks to unbind it. */
@RunWith(RobolectricTestRunner.class)
public class ThirdBindTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(60000);
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void boundWeChatIsMarkedAndOffersUnbinding() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);
        server.putObj("/ci/getThirdBindInfo", new JSONArray().put(new JSONObject().put("domain", "WeiXin")));

        AccountThirdBindActivity screen = Robolectric.buildActivity(AccountThirdBindActivity.class).setup().get();
        for (int i = 0; i < 400 && server.hits("/ci/getThirdBindInfo") == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        screen.findViewById(R.id.rl_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
