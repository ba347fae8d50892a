/*
 * The test signs in, sets grade 7, registers one subject and two banners on the home index, then
 * starts the main activity and selects the first tab so that the banner is built. It checks the
 * automatic turn by moving the looper clock three seconds. It then taps the second page and
 * collects started intents from both the application and the activity, keeping any aimed at
 * WebViewActivity.
 */
package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The course tab's banner: it shows the catalogue's banners, turns to the next one by itself, and a
 * tap opens the banner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseBannerTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void bannerTurnsAndOpensItsPage() throws Exception {
        StudentSession.signIn(api.server);
        AppPrefs.setUserGrade(7);
        AppPrefs.setUserGradeName("初一");
        api.server.addEntry("/k12/student/home/index", "subjects", new JSONObject().put("id", 1).put("name", "数学"));
        api.server.addEntry("/k12/student/home/index", "banner", new JSONObject().put("pictureUrl", "http://127.0.0.1/b/1.png").put("url", "http://127.0.0.1/p/autumn"));
        api.server.addEntry("/k12/student/home/index", "banner", new JSONObject().put("pictureUrl", "http://127.0.0.1/b/2.png").put("url", "http://127.0.0.1/p/winter"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        StudentSession.settle();
        ViewGroup banner = activity.findViewById(R.id.banner);
        // The banner's first child is cast to ViewPager; a different first child makes this cast
        // throw.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        int first = pages.getCurrentItem();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With two pages the next index wraps around, which (first + 1) % 2 gives: from 0 it
        // becomes 1, and from 1 it becomes 0.
        assertEquals((first + 1) % 2, pages.getCurrentItem());

        // Two children are asserted first so that getChildAt(1) exists; the test expects child 1
        // to open the winter page.
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(1).performClick();
        Intent opened = null;
        // Drains every intent started on the application and keeps the last one aimed at
        // WebViewActivity; the loop ends when getNextStartedActivity returns null.
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            // Intents queued on the activity may have no component, so that is checked before the
            // class name is read.
            if (next.getComponent() != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        // The address travels in the intent_key_url extra, and the second banner's url is
        // expected.
        assertEquals("http://127.0.0.1/p/winter", opened.getStringExtra("intent_key_url"));
    }
}
