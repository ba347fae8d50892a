/*
 * A Robolectric test that stores a signed-in student with a place and grade and registers answers
 * for the advert check, the advert report and the course path. It then starts MainActivity and
 * checks three results: the advert dialog appears, it closes when its image is tapped, and the tap
 * reports once and opens the advert's activityUrl.
 */
package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvora.student.MainActivity;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * The promotion popup: a new advert from the API pops up over the main screen once; a tap opens its
 * page and reports the click.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoPopupTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void newAdvertPopsUpAndOpensItsPage() throws Exception {
        // signIn returns the stored user, and setPlace needs that user's sid to post the province
        // and city.
        StudentSession.setPlace(api.server, StudentSession.signIn(api.server), "广东", "深圳");
        AppPrefs.setUserGrade(7);
        AppPrefs.setUserGradeName("初一");
        api.server.addEntry("/ixleria/check/pop/advert", new JSONObject().put("adId", 5).put("status", 1)
                .put("activityUrl", "http://127.0.0.1/promo/5").put("activityImgUrl", "http://127.0.0.1/promo/5.png"));
        api.server.addEntry("/ixleria/report/advert/log", new JSONObject());
        api.server.addEntry("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        // Keeps the last ActivityDialog among the shown dialogs; if there is none, popup stays
        // null and the next line throws.
        ActivityDialog popup = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ActivityDialog) {
                popup = (ActivityDialog) shown;
            }
        }
        assertTrue(popup.isShowing());
        popup.getActivityImage().performClick();
        StudentSession.settle();
        assertFalse(popup.isShowing());
        // One tap must give exactly one report hit.
        assertEquals(1, api.server.hits("/ixleria/report/advert/log"));
        // The page may be started through the application context or through the activity, so the
        // application's queue is read first and the activity's only when that gives null.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (page == null) {
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/promo/5", page.getStringExtra("intent_key_url"));
    }
}
