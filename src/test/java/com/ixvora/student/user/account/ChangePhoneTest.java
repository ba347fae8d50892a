package com.ixvora.student.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixvora.student.R;
import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Change phone: a code sent to the new number binds it, and the user then logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static StudentApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StudentApiServer(60000);
        server.addUser("1001", "student1", "13800000001", "secret1");
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void newPhoneIsBoundWithItsCode() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);

        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13900000002");
        screen.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> server.lastCode("13900000002") != null);
        ((EditText) screen.findViewById(R.id.input_code)).setText(server.lastCode("13900000002"));
        screen.findViewById(R.id.btn_save_phone).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13900000002", shadowOf(screen).getResultIntent().getStringExtra("mobile"));

        UserStore.clearUser();
        AppPrefs.setInputUserType(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(UserStore::hasUser);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
