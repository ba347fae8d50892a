package com.ixvora.student.user.account;

import static com.ixvora.student.user.StudentApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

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

/** Change phone: a code sent to the new number binds it, and the user then logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void newPhoneIsBoundWithItsCode() throws Exception {
        api.signIn();

        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13900000002");
        screen.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> api.server.lastCode("13900000002") != null);
        ((EditText) screen.findViewById(R.id.input_code)).setText(api.server.lastCode("13900000002"));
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
}
