/*
 * Delivers the same advert twice to MainActivity's message handling. The first delivery shows a
 * dialog. The second, with the same ad id, shows nothing new and leaves a single AdModel row in
 * the DAO.
 */
package com.ixvora.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvora.student.event.Message2;
import com.ixvora.student.model.ActivityResponse;
import com.ixvora.student.user.StudentApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity's advert: shown once for its id. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void advertIsShownOnceForItsId() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what MainActivity's startup posted, so that it does not interleave with the advert
        // deliveries.
        ShadowLooper.idleMainLooper();
        ActivityResponse advert = new ActivityResponse();
        ActivityResponse.ObjBean obj = new ActivityResponse.ObjBean();
        obj.setAdId(5);
        obj.setStatus(1);
        obj.setActivityUrl("http://127.0.0.1/activity/5");
        advert.setObj(obj);

        // First delivery for ad id 5: a dialog is shown.
        deliver(main, advert);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        deliver(main, advert);
        // The latest dialog is still the one dismissed above, so the second delivery of id 5
        // opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One stored row for the single id shows the advert is remembered by id rather than stored
        // again.
        assertEquals(1, BaseApplication.getDaoSession().getAdModelDao().count());
    }

    /**
     * Sends the advert as a Message2 bound to the activity, with the what value this test uses for
     * adverts. The main looper is then idled so the handler has run before the caller asserts.
     */
    private static void deliver(MainActivity main, ActivityResponse advert) {
        Message2 message = Message2.obtain(main);
        message.what = 4372;
        message.obj = advert;
        message.send();
        ShadowLooper.idleMainLooper();
    }
}
