/*
 * Signs in through the login screen with the seeded phone and password, changes the bound phone on
 * the change-phone screen, then signs in again with the new number. The code typed into the screen
 * is the one the test server recorded for the new number, so the flow depends on the server seeing
 * the send-code request. Because the rule starts one server for the whole class, the binding made
 * mid-test is what the second login is checked against.
 */
package com.ixvora.student.user.account;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Change phone: a signed-in user's bound number shows with its country code, a number can be
 * typed, a code sent to the new number binds it, and the user then logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    /**
     * Runs before() once for the class: one server, one seeded user 1001 with phone 13800000001
     * and password secret1.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void newPhoneIsBoundWithItsCode() throws Exception {
        logIn("13800000001");

        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // The seeded number shows masked with its country code: 13800000001 keeps 138 and 0001,
        // giving "+86 138****0001".
        assertTrue(((TextView) screen.findViewById(R.id.tv_bind_phone)).getText().toString().contains("+86 138****0001"));
        assertEquals("+86", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13900000002");
        screen.findViewById(R.id.btn_send_code).performClick();
        // lastCode stays null until the server has handled the send-code request, so reading it
        // earlier would type nothing.
        waitFor(() -> api.server.lastCode("13900000002") != null);
        ((EditText) screen.findViewById(R.id.input_code)).setText(api.server.lastCode("13900000002"));
        screen.findViewById(R.id.btn_save_phone).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen hands the new number back to its caller in the "mobile" extra of its result.
        assertEquals("13900000002", shadowOf(screen).getResultIntent().getStringExtra("mobile"));

        // Without clearing, the user stored by the first login would make
        // waitFor(UserStore::hasUser) pass at once and prove nothing about the new number.
        UserStore.clearUser();
        logIn("13900000002");
    }

    private static void logIn(String phone) throws Exception {
        AppPrefs.setInputUserType(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // A login counts as done once a user is stored; a wrong phone or password would leave none
        // and fail after the 10 s wait.
        waitFor(UserStore::hasUser);
    }
}
