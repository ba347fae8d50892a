package com.ixvora.student.olddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvora.student.MainActivity;
import com.ixvora.student.model.User;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.UserStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The legacy-data upgrade MainActivity runs: the old version's stored user becomes the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OldDataUpgradeTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void oldUserIsCarriedOverOnStart() {
        String sid = api.server.addSession("77");
        OldSharedPreferences.getInstance().saveUserData("{\"ixleria_sid\":\"" + sid
                + "\",\"ixleria_user_id\":\"77\",\"ixleria_user_name\":\"old1\",\"grade\":\"5\"}");

        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();

        User user = UserStore.loadUser();
        assertEquals("77", user.getUser_id());
        assertEquals(sid, user.getSid());
        assertEquals("old1", user.getUser_name());
        assertEquals(sid, AppPrefs.getSid());
        assertTrue(AppPrefs.isUserInfoUpgradeSuccess());
    }
}
