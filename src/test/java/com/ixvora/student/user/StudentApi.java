package com.ixvora.student.user;

import static org.junit.Assert.assertTrue;

import com.ixvora.student.model.User;
import com.ixvora.student.standin.StudentApiServer;
import com.ixvora.student.utils.ServerConfig;
import com.ixvora.student.utils.UserStore;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Set-up shared by the account tests: the API stand-in on 127.0.0.1 with student1 (user 1001, phone 13800000001,
 * password secret1), the app pointed at it; used as a @ClassRule.
 */
public class StudentApi extends ExternalResource {
    public StudentApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new StudentApiServer(60000);
        server.addUser("1001", "student1", "13800000001", "secret1");
        System.setProperty(ServerConfig.HOST_PROPERTY, server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** student1 signed in, as the login screen leaves the user. */
    public void signIn() {
        User user = new User();
        user.setUser_id("1001");
        user.setSid(server.addSession("1001"));
        UserStore.saveUser(user);
    }

    /** Runs the main looper while the app's requests come back, up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
