/*
 * Runs one sequence against the server from the StudentApi rule: log in by password, change the
 * password, log out, then try the old and new passwords. passwordLogin drives the login screen,
 * waits for the request and then pumps the main looper, because the reply is handled there. It
 * returns the activity so callers can read isFinishing, while UserStore tells whether a user is
 * signed in after each step.
 */
package com.ixvora.student.user;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.account.AccountSettingActivity;
import com.ixvora.student.user.account.ChangePwdActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Login by password against the API stand-in; then the password is changed,
 * the user logs out and logs in again with the new password (the old one is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void passwordLoginThenChangePasswordAndLoginAgain() throws Exception {
        // A successful login finishes the screen and stores user 1001.
        LoginActivity login = passwordLogin("student1", "secret1");
        assertTrue(login.isFinishing());
        assertTrue(UserStore.hasUser());
        assertEquals("1001", UserStore.loadUser().getUser_id());

        ActivityController<ChangePwdActivity> change = Robolectric.buildActivity(ChangePwdActivity.class).setup();
        ChangePwdActivity changeScreen = change.get();
        ((EditText) changeScreen.findViewById(R.id.input_pwd_pre)).setText("secret1");
        ((EditText) changeScreen.findViewById(R.id.input_pwd)).setText("secret2");
        ((EditText) changeScreen.findViewById(R.id.input_pwd_confirm)).setText("secret2");
        // Runs pending layout so that icon and field positions are measured before they are
        // compared.
        ShadowLooper.idleMainLooper();
        // each field's clear icon and eye lie on the window in that field's row; its eye shows, then hides, its password
        int[][] rows = {{R.id.input_pwd_pre, R.id.img_delete_pwd_pre, R.id.show_pwd_pre},
                {R.id.input_pwd, R.id.img_delete_pwd, R.id.show_pwd}, {R.id.input_pwd_confirm, R.id.img_delete_pwd_confirm, R.id.show_pwd_conform}};
        for (int[] row : rows) {
            EditText field = changeScreen.findViewById(row[0]);
            int[] at = new int[2];
            field.getLocationInWindow(at);
            for (int i = 1; i < 3; i++) {
                View icon = changeScreen.findViewById(row[i]);
                int[] iconAt = new int[2];
                icon.getLocationInWindow(iconAt);
                // The icon's vertical middle must fall strictly between the field's top and bottom
                // in window coordinates. For example, a field at y 200 that is 100 tall needs a
                // middle between 200 and 300.
                int middle = iconAt[1] + icon.getHeight() / 2;
                assertTrue(StudentSession.fitsWindow(icon) && middle > at[1] && middle < at[1] + field.getHeight());
            }
            // The field starts masked. The eye is row[2]: the first tap unmasks the field and the
            // second masks it again.
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            StudentSession.tap(changeScreen.findViewById(row[2]));
            assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
            StudentSession.tap(changeScreen.findViewById(row[2]));
            assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        changeScreen.findViewById(R.id.btn_reset_pwd).performClick();
        // Waits for exactly one change-password request and for the screen to finish.
        waitFor(() -> api.server.hits("/ci/user/basechange_pwd/v2") == 1 && changeScreen.isFinishing());

        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        // The logout's effect is checked only after the looper has run its queued work.
        ShadowLooper.idleMainLooper();
        assertFalse(UserStore.hasUser());

        // The old password is refused: no user is stored and the login screen stays open.
        LoginActivity refused = passwordLogin("student1", "secret1");
        assertFalse(UserStore.hasUser());
        assertFalse(refused.isFinishing());

        LoginActivity again = passwordLogin("student1", "secret2");
        assertTrue(again.isFinishing());
        assertTrue(UserStore.hasUser());
    }

    private LoginActivity passwordLogin(String userName, String password) throws Exception {
        // Type 1 puts the login screen in password mode; SmsLoginTest sets 0 for the code flow.
        AppPrefs.setInputUserType(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText(userName);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText(password);
        // Counts hits before clicking so that the wait looks for one new request, which keeps
        // repeated calls in one test correct.
        int before = api.server.hits("/ci/login");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> api.server.hits("/ci/login") == before + 1);
        // the answer arrives on the main looper after the request
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return login;
    }
}
