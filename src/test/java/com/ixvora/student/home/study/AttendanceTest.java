/*
 * Seeds one course's attendance with counts of 2 attended and 1 absent and three lesson rows, then
 * opens the attendance screen with that course's product id and order number. Checks cover the row
 * count, the hidden empty-state text, both formatted counts, the progress bar's ratio and fit, the
 * 40dp frog picture on lesson 2 and the absent word on lesson 3.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.attendance.AttendanceActivity;
import com.ixvora.student.user.StudentApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Attendance: a course's attendance screen shows the counts and one row per lesson from the API. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void attendanceOfACourseIsListed() throws Exception {
        StudentSession.signIn(api.server);
        // Lesson 3 lacks attendanceDuration and isEffective, which makes it the non-effective
        // lesson checked at the end.
        api.server.addEntry("/k12/student/attendance/lesson-attendance", new JSONObject().put("productId", 31).put("status", 1)
                .put("attendanceCount", 2).put("absenceCount", 1)
                .put("userLessonAttendanceDTOList", new JSONArray()
                        .put(new JSONObject().put("number", 1).put("status", 1).put("attendanceDuration", 25).put("lessonId", 51).put("isEffective", true))
                        .put(new JSONObject().put("number", 2).put("status", 2).put("attendanceDuration", 24).put("lessonId", 52).put("isEffective", true))
                        .put(new JSONObject().put("number", 3).put("status", 2).put("lessonId", 53))));

        // Extras product_id 31 and order_no "o-31" match the productId in the seeded response.
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent().putExtra("product_id", 31).putExtra("order_no", "o-31")).setup().get();
        StudentSession.settle();

        // One row per entry in userLessonAttendanceDTOList: three.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_attendance)).getAdapter().getItemCount());
        // With rows present, the empty-state text stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_attendance_info).getVisibility());
        // Each expected text is built from the same string resource with the count from the
        // response, so wording changes in the resource do not break the test.
        assertEquals(activity.getString(R.string.attendance_count, 2),
                ((TextView) activity.findViewById(R.id.tv_attendance_count)).getText().toString());
        assertEquals(activity.getString(R.string.absence_count, 1),
                ((TextView) activity.findViewById(R.id.tv_absence_count)).getText().toString());
        // the bar shows the ratio attended, 2 of 3, on the window
        ProgressBar bar = activity.findViewById(R.id.pb);
        // 66 means the 2-of-3 ratio, 66.67%, is cut down rather than rounded up to 67.
        assertEquals(66, bar.getProgress());
        assertTrue(StudentSession.fitsWindow(bar));
        // lesson 2, attended in full, shows its frog as a 40dp picture, not a strip across the cell
        View frog = ((RecyclerView) activity.findViewById(R.id.rv_attendance)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_frog);
        // 40dp in pixels, the same value expected for both width and height.
        int side = Math.round(40 * activity.getResources().getDisplayMetrics().density);
        // Comparing one "WxH" string reports both sides in a single failure message.
        assertEquals(side + "x" + side, frog.getWidth() + "x" + frog.getHeight());
        // lesson 3, not effective, is marked absent with its word
        assertTrue(StudentSession.drawsText(((RecyclerView) activity.findViewById(R.id.rv_attendance)).findViewHolderForAdapterPosition(2).itemView, "缺勤"));
    }
}
