/*
 * The first test has no session and no grade and stubs a home index with one subject and one
 * grade-8 course. It expects the main activity to raise GradeSelectDialog on its own, picks stage
 * row 1 and grade 1 of that row, and checks the dialog closes and the prefs and tab label change.
 * The second test signs in at grade 7, stubs grade updates and courses for grades 7 to 9, and
 * opens the picker from the tv_class label. It then picks grade 2 of the same row. Both tests
 * build dialog rows by calling the adapters' getView directly rather than by laying the lists out.
 */
package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.course.GradeSelectDialog;
import com.ixvora.student.user.StudentApi;
import com.ixvora.student.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The course tab's grade picker: a guest without a grade is asked for one; the grade tapped is
 * kept and shown on the tab, which lists that grade's catalogue without a session. A student's
 * grade is kept by the server and the tab lists that grade's courses.
 */
@RunWith(RobolectricTestRunner.class)
public class GradePickerTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guestPicksAGradeOnTheCourseTab() throws Exception {
        api.server.putObj("/k12/student/home/index", new JSONObject().put("banner", new JSONArray()));
        api.server.addEntry("/k12/student/home/index", "subjects", new JSONObject().put("id", 1).put("name", "数学"));
        api.server.addEntry("/k12/student/home/index", "courseData", new JSONObject().put("grade", 8).put("subjectId", 1)
                .put("courseName", "初二数学暑期班").put("price", "99").put("url", "http://127.0.0.1/c/8"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One idle of the main looper runs the work queued during setup, after which the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GradeSelectDialog);
        assertTrue(dialog.isShowing());
        // With the close icon gone, the dialog offers no way out except picking a grade.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());

        ListView stages = dialog.findViewById(R.id.lv_class);
        // getView with a null convert view builds row 1 outside layout. That is the stage whose
        // grid holds 初二 at index 1, stored below as grade 8.
        View juniorRow = stages.getAdapter().getView(1, null, stages);
        GridView grades = juniorRow.findViewById(R.id.gv_child);
        View secondGrade = grades.getAdapter().getView(1, null, grades);
        assertEquals("初二", ((TextView) secondGrade).getText().toString());
        // The click takes effect only through a listener set on the view getView returned, since
        // the view is not attached to the GridView.
        secondGrade.performClick();
        ShadowLooper.idleMainLooper();

        // The pick closes the dialog without any further tap.
        assertTrue(!dialog.isShowing());
        assertEquals(8, AppPrefs.getUserGrade());
        assertEquals("初二", AppPrefs.getUserGradeName());
        // The picked name is also copied onto the tab's tv_class label.
        assertEquals("初二", ((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
        // the guest browses the catalogue of that grade without a session
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        StudentSession.settle();
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.viewPager_course), "初二数学暑期班"));
        assertTrue(StudentSession.drawsText(activity.findViewById(R.id.magicIndicator), "数学"));
    }

    @Test
    public void studentsGradeChoosesTheCourses() throws Exception {
        StudentSession.signIn(api.server);
        AppPrefs.setUserGrade(7);
        AppPrefs.setUserGradeName("初一");
        api.server.putObj("/k12/student/home/index", new JSONObject().put("banner", new JSONArray()));
        api.server.addEntry("/k12/student/home/index", "subjects", new JSONObject().put("id", 1).put("name", "数学"));
        // Grades 7, 8 and 9 each get a grade-update entry and a course, so the list can be seen
        // switching from grade 7's course to grade 9's alone.
        for (int grade = 7; grade <= 9; grade++) {
            api.server.addEntry("/k12/student/home/grade/update", new JSONObject().put("gradeId", grade).put("gradeName", "年级" + grade));
            api.server.addEntry("/k12/student/home/index", "courseData", new JSONObject().put("grade", grade).put("subjectId", 1)
                    .put("courseName", "年级" + grade + "数学班").put("url", "http://127.0.0.1/c/" + grade));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        StudentSession.settle();
        View courses = activity.findViewById(R.id.viewPager_course);
        assertTrue(StudentSession.showsText(courses, "年级7数学班"));

        // A signed-in student also opens the picker from the grade label.
        activity.findViewById(R.id.tv_class).performClick();
        ListView stages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_class);
        GridView grades = stages.getAdapter().getView(1, null, stages).findViewById(R.id.gv_child);
        // Index 2 in stage row 1's grid is that stage's third grade.
        grades.getAdapter().getView(2, null, grades).performClick();
        StudentSession.settle();
        // 年级9 is the gradeName from the grade 9 update entry, so the label comes from the server's
        // reply.
        assertEquals("年级9", ((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
        assertTrue(StudentSession.showsText(courses, "年级9数学班"));
        // Neither grade 7's nor grade 8's course may remain: the courses are replaced, not added
        // to.
        assertFalse(StudentSession.showsText(courses, "年级7数学班") || StudentSession.showsText(courses, "年级8数学班"));
    }
}
