/*
 * The test signs in, stubs the month-count and day-list endpoints with today's date from the
 * device calendar, and opens CourseListActivity. It checks that both endpoints were hit, then
 * searches the laid-out list rows for the live's name.
 */
package com.ixvora.student.home.CourseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.user.StudentApi;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The live calendar: it asks for the month's marks and lists the selected day's lives from the API. */
@RunWith(RobolectricTestRunner.class)
public class LiveCalendarTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void todaysLivesAreListed() throws Exception {
        StudentSession.signIn(api.server);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added: a December date sends month 12.
        api.server.addEntry("/k12/student/user-live/month-live-num", "", new JSONObject().put("year", today.get(Calendar.YEAR))
                .put("month", today.get(Calendar.MONTH) + 1).put("day", today.get(Calendar.DAY_OF_MONTH)).put("todayLiveCount", 1));
        api.server.addEntry("/k12/student/user-live/day-live-list", "liveList", new JSONObject().put("lessonId", 51).put("liveId", 81)
                .put("liveName", "有理数").put("liveNo", 1).put("liveStatus", 1).put("liveTime", "19:00-20:00").put("productId", 31).put("subjectName", "数学"));

        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        StudentSession.settle();

        // hits counts the requests the server got for a path; above zero means each endpoint was
        // called at least once.
        assertTrue(api.server.hits("/k12/student/user-live/month-live-num") > 0);
        assertTrue(api.server.hits("/k12/student/user-live/day-live-list") > 0);
        RecyclerView lives = activity.findViewById(R.id.recyclerView);
        // Only laid-out rows are children, so the list is laid out on a 480 by 1600 box before
        // getChildCount is read.
        lives.measure(0, 0);
        lives.layout(0, 0, 480, 1600);
        boolean shown = false;
        // |= keeps the flag true once any row shows the name, so no row order is assumed.
        for (int i = 0; i < lives.getChildCount(); i++) {
            shown |= StudentSession.showsText(lives.getChildAt(i), "有理数");
        }
        assertTrue(shown);
    }
}
