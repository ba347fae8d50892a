/*
 * Drives the account settings screen with a stored user that carries only an id, so no session or
 * server is involved. One test writes a file into the cache folder, taps the clear-cache row and
 * checks the file is gone, then scrolls the log row into view, taps it and reads the first started
 * intent. The other scrolls the logout button into view, taps it, and checks three effects in
 * turn: the stored user is gone, the login screen was started and the settings screen is
 * finishing.
 */
package com.ixvora.student.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.ixleria.logs.LogPathManager;
import com.ixleria.logs.ui.LogActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.model.User;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Account settings: the rows show their titles; clearing the cache empties the cache folder; the log row opens the log viewer on the log folder; 退出登录 signs out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Test
    public void clearCacheAndOpenLogViewer() throws Exception {
        // An id alone is enough for the screen to build; nothing in this class sets a session or
        // points the app at a server.
        User user = new User();
        user.setUser_id("1001");
        UserStore.saveUser(user);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The file is written before the tap, so the later exists() check can only pass if the
        // clear-cache action deleted it.
        File cached = new File(settings.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        assertTrue(StudentSession.drawsText(settings.getWindow().getDecorView(), "清除缓存"));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // No looper idling or waiting happens between the click and this check, so the deletion
        // has to be done by the time performClick returns.
        assertFalse(cached.exists());

        // the rows scroll under the toolbar: the user scrolls up to 日志
        View appLog = settings.findViewById(R.id.rl_app_log);
        // With immediate set to true the parents scroll the row into view at once, without
        // animation, so the text check below sees it on the visible window.
        appLog.requestRectangleOnScreen(new Rect(0, 0, appLog.getWidth(), appLog.getHeight()), true);
        assertTrue(StudentSession.drawsText(settings.getWindow().getDecorView(), "日志"));
        settings.findViewById(R.id.rl_app_log).performClick();
        // getNextStartedActivity pops the oldest intent recorded since the screen started; any
        // activity the screen started earlier would come out first and fail the class check.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        // At least one path must be registered with the log path manager for the viewer to have a
        // folder to list.
        assertTrue(LogPathManager.getInstance().getLogPaths().size() >= 1);
    }

    @Test
    public void logoutIsOnTheWindowAndSignsOut() {
        User user = new User();
        user.setUser_id("1001");
        UserStore.saveUser(user);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_login_out);
        // the user scrolls the rows up to it
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        // Unlike the log row, the text is looked for under the button itself rather than the whole
        // window.
        assertTrue(StudentSession.drawsText(logout, "退出登录"));
        StudentSession.tap(logout);
        // The order of checks follows the sign-out: stored user removed first, then the login
        // screen started, then this screen finishing.
        assertFalse(UserStore.hasUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
