package com.ixvora.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.course.GradeSelectDialog;
import com.ixvora.student.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The course tab's grade picker: a guest without a grade is asked for one; the grade tapped is
 * kept and shown on the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GradePickerTest {

    @Test
    public void guestPicksAGradeOnTheCourseTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GradeSelectDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());

        ListView stages = dialog.findViewById(R.id.lv_class);
        View juniorRow = stages.getAdapter().getView(1, null, stages);
        GridView grades = juniorRow.findViewById(R.id.gv_child);
        View secondGrade = grades.getAdapter().getView(1, null, grades);
        assertEquals("初二", ((TextView) secondGrade).getText().toString());
        secondGrade.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(!dialog.isShowing());
        assertEquals(8, AppPrefs.getUserGrade());
        assertEquals("初二", AppPrefs.getUserGradeName());
        assertEquals("初二", ((TextView) activity.findViewById(R.id.tv_class)).getText().toString());
    }
}
