/*
 * These tests cover MyCourseListActivity's tabs, layout and course lists, with every answer coming
 * from the stub server of a shared StudentApi rule. Each test signs in and registers subject-list
 * and my-course answers, or cuts the network, before the activity is built. It then waits for
 * requests to return and finds the list or reload button of the page the user sees through the
 * fragment manager. That lookup is needed because ViewPager also creates the pages next to the
 * current one. The offline test counts my-course hits before and after the reload tap, so the
 * check counts only that tap's request.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.list.MyCourseListActivity;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * My courses: the screen opens on the tab of the status it is given (the first without one), its pages
 * under the tab bar and its controls, and lists the courses the API returns for that status; offline, an
 * empty tab offers a reload button that asks again once online.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MyCoursesTest {
    /**
     * JUnit requires class rules to be public static; this single instance and its server serve
     * all three tests.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void coursesOfTheGivenStatusAreListed() throws Exception {
        StudentSession.signIn(api.server);
        // Two subjects are registered, ids 0 and 1, for the subject list the screen asks for.
        api.server.addEntry("/k12/student/user-product/subject-list", "subjectList", new JSONObject().put("id", 0).put("name", "全部"));
        api.server.addEntry("/k12/student/user-product/subject-list", "subjectList", new JSONObject().put("id", 1).put("name", "数学"));
        // The my-course answer carries productLiveStatus 2, and both products added below carry
        // the same status, so they belong to the tab being opened.
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2).put("productLiveStatus", 2));
        api.server.addEntry("/k12/student/user-product/my-course/v2", "userProductList",
                new JSONObject().put("productId", 31).put("productName", "初一数学秋季班").put("subjectId", 1).put("productLiveStatus", 2));
        api.server.addEntry("/k12/student/user-product/my-course/v2", "userProductList",
                new JSONObject().put("productId", 32).put("productName", "初一英语秋季班").put("subjectId", 2).put("productLiveStatus", 2));

        // product_live_status 2 opens the pager on item 1; the second test shows that with no
        // extra the pager opens on item 0.
        MyCourseListActivity activity = Robolectric.buildActivity(MyCourseListActivity.class,
                new Intent().putExtra("product_live_status", 2)).setup().get();
        // The loop gives the requests up to about 1.5 s of real time (30 rounds of 50 ms), idling
        // the main looper 100 ms each round so their callbacks and the layout run before the
        // checks.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        ViewPager tabs = activity.findViewById(R.id.viewPager);
        // getCurrentItem() of 1 confirms the status extra picked the second tab.
        assertEquals(1, tabs.getCurrentItem());
        // the pages have their room under the tab bar and the screen's controls
        assertTrue(StudentSession.fitsWindow(tabs));
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.tv_back), "返回"));
        RecyclerView list = findList(activity);
        // Both products count, even though their subjectIds (1 and 2) differ, so this tab lists
        // every course of its status.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(StudentSession.drawsText(list, "初一数学秋季班"));
        // a row keeps its course name on one line, and its teacher's avatar is a square on the window
        View row = list.getChildAt(0);
        // getLineCount() depends on a real layout, which the NATIVE graphics mode on the class
        // provides.
        assertEquals(1, ((TextView) row.findViewById(R.id.tv_course_name)).getLineCount());
        View avatar = row.findViewById(R.id.riv_teacher_avatar);
        assertTrue(StudentSession.fitsWindow(avatar) && avatar.getWidth() == avatar.getHeight());
    }

    @Test
    public void firstTabListsItsCourses() throws Exception {
        StudentSession.signIn(api.server);
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2).put("productLiveStatus", 1));
        api.server.addEntry("/k12/student/user-product/my-course/v2", "userProductList",
                new JSONObject().put("productId", 41).put("productName", "初二物理寒假班").put("subjectId", 3).put("productLiveStatus", 1));

        MyCourseListActivity activity = Robolectric.buildActivity(MyCourseListActivity.class).setup().get();
        StudentSession.settle();
        // Without the extra the pager stays on item 0, and the single product with status 1 fills
        // that page's list.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, findList(activity).getAdapter().getItemCount());
    }

    @Test
    public void offlineEmptyTabOffersAReload() throws Exception {
        StudentSession.signIn(api.server);
        // Passing null as the active network makes the app see no connection, so the page for
        // status 3 stays empty.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MyCourseListActivity activity = Robolectric.buildActivity(MyCourseListActivity.class,
                new Intent().putExtra("product_live_status", 3)).setup().get();
        StudentSession.settle();
        View reload = null;
        // The loop keeps the last page that has a view and is marked visible to the user; if none
        // qualifies, reload stays null and the check below fails with a NullPointerException.
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getUserVisibleHint()) {
                reload = page.getView().findViewById(R.id.btn_reload);
            }
        }
        // isShown() also requires every ancestor to be visible, so a button inside a hidden page
        // would not pass.
        assertTrue(reload.isShown() && StudentSession.showsText(reload, "刷新"));
        // back online, the student taps reload
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The count is taken after connectivity is restored and before the tap, so any earlier
        // my-course loads do not count toward the rise.
        int loads = api.server.hits("/k12/student/user-product/my-course/v2");
        reload.performClick();
        StudentSession.settle();
        // A rise of at least one hit shows the reload sent a new my-course request once the
        // connection was back.
        assertTrue(api.server.hits("/k12/student/user-product/my-course/v2") > loads);
    }

    /**
     * Returns the RecyclerView of the page marked visible to the user, but only if its adapter
     * already has rows.
     */
    private static RecyclerView findList(MyCourseListActivity activity) {
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getUserVisibleHint()) {
                RecyclerView list = page.getView().findViewById(R.id.recycleView);
                // Pages whose list is missing, has no adapter or has no rows are skipped, so an
                // empty visible tab is not returned.
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    return list;
                }
            }
        }
        // With no matching page the result is null, and a caller's getAdapter() then fails with a
        // NullPointerException.
        return null;
    }
}
