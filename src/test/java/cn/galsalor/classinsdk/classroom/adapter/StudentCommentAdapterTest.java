/*
 * Lays out one student's row and taps its comment field to open the evaluation dialog. It then
 * picks a star, types text, confirms, and checks the very student object the adapter was given.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.model.StudentComment;

/**
 * Evaluation: tapping a student's comment opens the evaluation dialog; the stars and text given
 * there are written into that student's evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentCommentAdapterTest {

    @Test
    public void dialogWritesStarsAndCommentIntoTheStudent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StudentComment amy = new StudentComment();
        amy.setUserNick("Amy");
        List<StudentComment> comments = new ArrayList<>();
        comments.add(amy);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new StudentCommentAdapter(activity, comments));
        activity.setContentView(list);
        // Measuring and laying out at 1280x720 creates row 0, which the click below needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);

        list.getChildAt(0).findViewById(R.id.tv_evaluate_comment).performClick();
        // The latest dialog's root view is reached through the rating bar, so the text field and
        // the OK button are found in the same tree.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.rb_evaluate).getRootView();
        ((LinearLayout) dialog.findViewById(R.id.rb_evaluate)).getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.et_evaluate)).setText("Good work");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();

        // The assertions read amy herself, so the dialog must write into the list item it was
        // opened for.
        assertEquals(4, amy.getStarNum());
        assertEquals("Good work", amy.getComment());
    }
}
