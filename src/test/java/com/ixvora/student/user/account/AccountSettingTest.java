package com.ixvora.student.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixleria.logs.LogPathManager;
import com.ixleria.logs.ui.LogActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.model.User;
import com.ixvora.student.utils.UserStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Account settings: the rows show their titles; clearing the cache empties the cache folder; the log row opens the log viewer on the log folder. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Test
    public void clearCacheAndOpenLogViewer() throws Exception {
        User user = new User();
        user.setUser_id("1001");
        UserStore.saveUser(user);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        assertTrue(StudentSession.drawsText(settings.getWindow().getDecorView(), "清除缓存"));
        settings.findViewById(R.id.rl_clear_cache).performClick();
        assertFalse(cached.exists());

        assertTrue(StudentSession.drawsText(settings.getWindow().getDecorView(), "日志"));
        settings.findViewById(R.id.rl_app_log).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LogPathManager.getInstance().getLogPaths().size() >= 1);
    }
}
