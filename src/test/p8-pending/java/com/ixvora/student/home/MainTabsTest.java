package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.course.CourseFragment;
import com.ixvora.student.home.im.IMFragment;
import com.ixvora.student.home.mine.MyFragment;
import com.ixvora.student.home.study.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: its four tabs (course, study, IM, mine) come up and each shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void guestMovesThroughTheFourTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        Class<?>[] pages = {CourseFragment.class, StudyFragment.class, IMFragment.class, MyFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            Fragment page = activity.getSupportFragmentManager().getFragments().get(i);
            assertEquals(pages[i], page.getClass());
            assertNotNull(page.getView());
        }
    }
}
