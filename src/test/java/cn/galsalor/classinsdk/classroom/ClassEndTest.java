/*
 * Enters a room through the ClassroomEntry rule, and the server closes lesson 11/22/33. The test
 * then follows the student from the finishing classroom screen to EvaluateActivity. There it
 * scores the evaluation dialog four stars, confirms it, and waits for the page to finish and for
 * an HTTP request with starNum "4". waitFor idles the main looper between polls, so work posted to
 * the main thread runs between checks.
 */
package cn.galsalor.classinsdk.classroom;

import static cn.galsalor.classinsdk.classroom.ClassroomEntry.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.widget.RatingBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * When the class is closed, the student's classroom screen closes and opens the evaluation page, which
 * asks for the student's comment on the teacher; the scored comment goes to the server and the page
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassEndTest {
    @Rule
    public final ClassroomEntry classroom = new ClassroomEntry();

    @Test
    public void closingTheClassOpensTheEvaluation() throws Exception {
        ClassRoomActivity room = classroom.enterRoom();

        // The ids are in the same order that ClassroomEntry gives addLesson.
        classroom.server.closeClass(11L, 22L, 33L);
        waitFor("class closed", room::isFinishing);
        // Robolectric only records the started intent; the test builds EvaluateActivity from it
        // itself on the next line.
        Intent evaluation = shadowOf(room).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluation.getComponent().getClassName());

        EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, evaluation).setup().get();
        // Both checks are needed: getLatestDialog may return a dialog that is not an AlertDialog
        // or is no longer showing.
        waitFor("teacher evaluation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_evaluate)).setStar(4f);
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // The page finishing is the first sign that the evaluation was handled; the request is
        // checked after it.
        waitFor("evaluation sent", page::isFinishing);
        assertTrue(classroom.http.requests().stream().anyMatch(request -> "4".equals(request.fields.get("starNum"))));
    }
}
