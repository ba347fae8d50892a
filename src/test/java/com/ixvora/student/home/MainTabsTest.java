/*
 * The main activity tests share one server rule. The first signs in at grade 7 and stubs the home
 * index, the my-course list and the recent lives. It checks the study page and taps its two header
 * entries, walks the four tabs in order, and finally checks that the course list lies below the
 * banner. The second gives the student no city: the main activity starts the location picker, a
 * hand-made choice is saved, and a fresh main activity starts none. The third grants location
 * permissions, replaces Android's geocoder with the Hangzhou shadow and feeds a position to the
 * picker's location manager.
 */
package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.CourseListActivity.CourseListActivity;
import com.ixvora.student.home.course.CourseFragment;
import com.ixvora.student.home.im.IMFragment;
import com.ixvora.student.home.mine.MyFragment;
import com.ixvora.student.home.study.StudyFragment;
import com.ixvora.student.home.study.course.list.MyCourseListActivity;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;


/**
 * The main screen of a signed-in student: it opens on the study tab with the student's courses and
 * next lesson from the API, and the course, IM and mine tabs come up in turn, each drawing its own
 * page, the course tab with the catalogue's subjects. A student without a city is shown the
 * location picker, until a city is set; the picker finds the province and city of the device's place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {
    /**
     * Class rule: its server is created once for the class and is the one every test stubs.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void signedInStudentMovesThroughTheFourTabs() throws Exception {
        StudentSession.signIn(api.server);
        // Grade 7 matches the grade of the single course entry, so the course tab has that course
        // to draw.
        AppPrefs.setUserGrade(7);
        AppPrefs.setUserGradeName("初一");

        api.server.putObj("/k12/student/home/index", new JSONObject().put("banner", new JSONArray()));
        api.server.addEntry("/k12/student/home/index", "subjects", new JSONObject().put("id", 1).put("name", "数学"));
        api.server.addEntry("/k12/student/home/index", "subjects", new JSONObject().put("id", 2).put("name", "英语"));
        api.server.addEntry("/k12/student/home/index", "courseData", new JSONObject().put("grade", 7).put("subjectId", 1)
                .put("courseName", "初一数学秋季班").put("price", "99").put("url", "http://127.0.0.1/c/1"));
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2));
        api.server.addEntry("/k12/student/user-product/my-course/v2", "userProductList", new JSONObject().put("productId", 31)
                .put("productName", "初一数学秋季班").put("subjectId", 1).put("quarter", 3)
                .put("currentLiveNum", 2).put("totalLiveNum", 10).put("orderNo", "o-31"));
        api.server.putObj("/k12/student/user-live/recent-live", new JSONObject().put("showDate", "12月15日").put("todayLiveCount", 1));
        api.server.addEntry("/k12/student/user-live/recent-live", "lessonList", new JSONObject()
                .put("lessonId", 5).put("liveId", 8).put("liveName", "有理数").put("liveStatus", 1)
                .put("liveTime", "19:00-20:00").put("productId", 31).put("subjectId", 1));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        // The pager opens on index 1, the study page, not on the first tab.
        assertEquals(1, pager.getCurrentItem());

        View study = page(activity, 1, StudyFragment.class).getView();
        RecyclerView products = study.findViewById(R.id.rv_fragment_study);
        // The count equals the one product in userProductList.
        assertEquals(1, products.getAdapter().getItemCount());
        // the course list has room on the window; the calendar and my-course entries show and open their screens
        assertTrue(StudentSession.drawsText(products, "初一数学秋季班"));
        assertTrue(StudentSession.drawsText(study.findViewById(R.id.rl_header), "直播日历"));
        StudentSession.tap(study.findViewById(R.id.rl_header));
        // started finds the intent the tap started; it returns null when none was started, as the
        // second test relies on.
        assertNotNull(StudentSession.started(activity, CourseListActivity.class));
        assertTrue(StudentSession.drawsText(study.findViewById(R.id.rl_middle), "我的课程"));
        StudentSession.tap(study.findViewById(R.id.rl_middle));
        assertNotNull(StudentSession.started(activity, MyCourseListActivity.class));

        // each tab draws its own page on screen; the course tab its catalogue row below the banner
        Class<?>[] pages = {CourseFragment.class, StudyFragment.class, IMFragment.class, MyFragment.class};
        // Expected text for each page, index for index with pages, with 消息 on the IM page and lily
        // on the mine page.
        String[] drawn = {"初一数学秋季班", "有理数", "消息", "lily"};
        // A reused buffer: getLocationOnScreen writes x into at[0] and y into at[1].
        int[] at = new int[2];
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            StudentSession.settle();
            // Tabs and pager pages share one order, so selecting tab i must move the pager to page
            // i.
            assertEquals(i, pager.getCurrentItem());
            View page = page(activity, i, pages[i]).getView();
            page.getLocationOnScreen(at);
            // An x of 0 shows that the page on the left edge is the one selected, not an
            // off-screen neighbour.
            assertEquals(0, at[0]);
            // drawn[i] is also the assertion message, naming the text that failed.
            assertTrue(drawn[i], StudentSession.drawsText(page, drawn[i]));
        }

        View course = page(activity, 0, CourseFragment.class).getView();
        // Two subjects were stubbed, so the course pager has two pages.
        assertEquals(2, ((ViewPager) course.findViewById(R.id.viewPager_course)).getAdapter().getCount());
        course.findViewById(R.id.banner).getLocationOnScreen(at);
        // The banner's bottom is its top y plus its height.
        int bannerBottom = at[1] + course.findViewById(R.id.banner).getHeight();
        course.findViewById(R.id.rv_fragment_course).getLocationOnScreen(at);
        // The list's top must be at or below the banner's bottom: for a banner at y 0 with height
        // 300, the list must start at 300 or lower.
        assertTrue(at[1] >= bannerBottom);
    }

    @Test
    public void mainOpensTheLocationPickerUntilACityIsSet() throws Exception {
        StudentSession.signIn(api.server);
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 1));
        api.server.addEntry("/ci/user/getProvinceAndCityList", "address", new JSONObject().put("provinceId", 33).put("provinceName", "浙江省")
                .put("cities", new JSONArray().put(new JSONObject().put("cityId", 1).put("cityName", "杭州市"))));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        // The picker is then built from this same intent, so it gets whatever extras the main
        // activity passed.
        Intent picker = StudentSession.started(activity, SeleLocationActivity.class);
        assertNotNull(picker);
        SeleLocationActivity screen = Robolectric.buildActivity(SeleLocationActivity.class, picker).setup().get();
        // 开始定位 is expected while no place is known yet.
        assertTrue(StudentSession.drawsText(screen.getWindow().getDecorView(), "开始定位"));

        // chosen by hand and saved
        StudentSession.settle();
        // With only 浙江省 and 杭州市 stubbed, confirming the dialog without changing its pickers can
        // only choose those.
        screen.findViewById(R.id.location_change_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_area_confirm).performClick();
        // btn_location saves the choice.
        screen.findViewById(R.id.btn_location).performClick();
        StudentSession.settle();
        // isFinishing shows the picker closed itself after saving.
        assertTrue(screen.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        // A fresh main activity must not start the picker again now that a city is stored.
        assertNull(StudentSession.started(again, SeleLocationActivity.class));
    }

    @Test
    @Config(shadows = GeocoderInHangzhou.class)
    public void locationPickerFindsTheDevicesProvinceAndCity() throws Exception {
        api.server.addEntry("/ci/user/getProvinceAndCityList", "address", new JSONObject().put("provinceId", 33).put("provinceName", "浙江省")
                .put("cities", new JSONArray().put(new JSONObject().put("cityId", 1).put("cityName", "杭州市"))));
        // Granted before the picker is built, because it is created on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SeleLocationActivity screen = Robolectric.buildActivity(SeleLocationActivity.class).setup().get();
        StudentSession.settle();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // The shadow geocoder ignores these coordinates and answers Hangzhou for any point.
        here.setLatitude(30.26);
        here.setLongitude(120.15);
        // simulateLocation hands the position to listeners registered with the picker's location
        // manager.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        StudentSession.settle();
        // The expected text joins the geocoder's admin area 浙江省 and locality 杭州市.
        assertTrue(StudentSession.drawsText(screen.getWindow().getDecorView(), "浙江省杭州市"));
        // The prompt that read 开始定位 before a place was known now reads 确认定位.
        assertTrue(StudentSession.drawsText(screen.getWindow().getDecorView(), "确认定位"));
    }

    /** Android's geocoder on a device in Hangzhou: province, city and district. */
    @Implements(Geocoder.class)
    public static class GeocoderInHangzhou {
        /**
         * isPresent true reports that a geocoder is available, so callers that check it go on to
         * call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Returns one address whatever the coordinates and maxResults; the district is set, but
         * the assertions read only the province and city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setSubLocality("西湖区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Takes the fragment at index straight from the main pager's adapter and asserts its class, so
     * a reordered adapter fails here and names both classes. The tests call getView on the result,
     * so the adapter is expected to return the fragment instance the pager shows.
     */
    private static Fragment page(MainActivity activity, int index, Class<?> type) {
        Fragment page = ((com.ixvora.student.home.TitledPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager))
                .getAdapter()).getItem(index);
        assertEquals(type, page.getClass());
        return page;
    }

}
