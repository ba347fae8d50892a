/*
 * Both tests read the code the server recorded for a phone number through lastCode and type it one
 * character per box into code_input's children. The first starts from the login screen in code
 * mode and continues on ForgetPwdActivity, built from the intent that screen starts. The second
 * opens ForgetPwdActivity directly in mode 1 to set a new password, then shows that the new
 * password works by logging in with it in password mode.
 */
package com.ixvora.student.user;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login by SMS code: the code the stand-in sends to the phone, typed on the code screen (which shows where it went), signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void codeSentToPhoneSignsIn() throws Exception {
        // In type 0, the login button takes only the phone number and opens the code screen.
        AppPrefs.setInputUserType(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText("13800000001");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for both the recorded code and the started activity, since the start can come
        // after the request.
        waitFor(() -> api.server.lastCode("13800000001") != null && shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());

        ForgetPwdActivity codeScreen = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        assertTrue(StudentSession.drawsText(codeScreen.getWindow().getDecorView(), "13800000001"));
        ViewGroup boxes = codeScreen.findViewById(R.id.code_input);
        String code = api.server.lastCode("13800000001");
        // Fills one box per character in order, so a four-digit code fills children 0 to 3.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // No button is pressed: filling the boxes is enough for sign-in to complete.
        waitFor(UserStore::hasUser);
        assertEquals("1001", UserStore.loadUser().getUser_id());
        // A session id is stored along with the user.
        assertTrue(AppPrefs.getSid() != null);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        Intent forget = new Intent().putExtra("mode", 1).putExtra("num", "13800000001");
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        ((EditText) screen.findViewById(R.id.login_input_phone)).setText("13800000001");
        screen.findViewById(R.id.btn_login).performClick();
        // Waits until the code boxes are shown, not only until the code exists.
        waitFor(() -> api.server.lastCode("13800000001") != null && screen.findViewById(R.id.code_input).isShown());
        ViewGroup boxes = screen.findViewById(R.id.code_input);
        String code = api.server.lastCode("13800000001");
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // Waits for exactly one verify request; after it the password fields appear on the same
        // screen.
        waitFor(() -> api.server.hits("/ci/verify_code") == 1 && screen.findViewById(R.id.login_input_pwd).isShown());
        ((EditText) screen.findViewById(R.id.login_input_pwd)).setText("newpass1");
        ((EditText) screen.findViewById(R.id.login_input_pwd_confirm)).setText("newpass1");
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);

        AppPrefs.setInputUserType(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_input_phone)).setText("student1");
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(UserStore::hasUser);
    }
}
