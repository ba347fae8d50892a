/*
 * Two entry points into a live class are driven under Robolectric against the stub server of one
 * shared StudentApi class rule. Each test signs in and registers the JSON the server should answer
 * on the lesson paths and on goto-live. It then clicks the enter control and calls
 * acceptMobileNetwork so the request can finish behind any confirmation dialog. Last, it reads the
 * intents the application recorded as started. Each test uses its own lesson and channel values
 * (51 with room-81, 52 with room-82), so a test's checks can only match its own entries.
 */
package com.ixvora.student.home.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.user.StudentApi;

import module.classroom.sxclive.LiveActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Entering a live class: on a lesson that is on air, the enter button asks the API for the room
 * and, for a live-room provider (type 9), opens the live room with the room's channel and title;
 * the study tab's button for its recent lesson, on air, lies on the window and does the same.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveTest {
    /**
     * JUnit requires class rules to be public static fields, so this single StudentApi instance
     * and its server serve both tests.
     */
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void enterButtonOpensTheLiveRoom() throws Exception {
        StudentSession.signIn(api.server);
        // The lessonId 51 and liveStatus 3 here match the two arguments openTasks is given below,
        // so the task screen opens on this lesson.
        api.server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 51).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 3).put("productId", 31).put("orderNo", "o-31"));
        // The channelName and title of this goto-live answer are the values the assertions expect
        // to find as extras on the started intent.
        api.server.addEntry("/k12/student/live/goto-live", new JSONObject().put("lessonId", 51).put("providerType", 9)
                .put("title", "有理数").put("channelName", "room-81").put("uid", 7));

        TaskActivity tasks = StudentSession.openTasks(51, 3);
        View enter = tasks.findViewById(R.id.tv_enter_live);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The click only starts the request; acceptMobileNetwork then lets it return, and answers
        // the dialog if one is shown.
        enter.performClick();
        acceptMobileNetwork();

        // Exactly one goto-live request is expected, so a repeated tap or a retried request would
        // fail this check.
        assertEquals(1, api.server.hits("/k12/student/live/goto-live"));
        // getNextStartedActivity takes the oldest intent still recorded on the application; in
        // this test the live room is expected to be that first one.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("room-81", room.getStringExtra(LiveActivity.EXTRA_CHANNEL_NAME));
        assertEquals("有理数", room.getStringExtra(LiveActivity.EXTRA_TITLE));
    }

    @Test
    public void studyTabsEnterButtonOpensTheLiveRoom() throws Exception {
        StudentSession.signIn(api.server);
        // The study tab also loads my-course, so it is given a buyStatus of 2 before the recent
        // lesson is read.
        api.server.putObj("/k12/student/user-product/my-course/v2", new JSONObject().put("buyStatus", 2));
        // The recent lesson goes into the lessonList of the recent-live answer, and its ids and
        // liveStatus 3 mirror the first test's lesson.
        api.server.addEntry("/k12/student/user-live/recent-live", "lessonList", new JSONObject()
                .put("lessonId", 52).put("liveId", 82).put("liveName", "整式").put("liveStatus", 3).put("productId", 31).put("subjectId", 1));
        api.server.addEntry("/k12/student/live/goto-live", new JSONObject().put("lessonId", 52).put("providerType", 9)
                .put("title", "整式").put("channelName", "room-82").put("uid", 7));

        // setup() drives the activity through create, start and resume, so the tab's requests are
        // sent before settle() lets them return.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StudentSession.settle();
        View enter = main.findViewById(R.id.tv_action);
        // Checking the drawn label first makes sure the tap below lands on the enter-classroom
        // action, not on another state of the same view.
        assertTrue(StudentSession.drawsText(enter, "进入教室"));
        StudentSession.tap(enter);
        acceptMobileNetwork();

        // MainActivity may start other activities before the live room, so intents are taken off
        // the queue until one names LiveActivity; if the queue runs dry, getNextStartedActivity
        // returns null and the loop fails with a NullPointerException.
        Intent room;
        do {
            room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!LiveActivity.class.getName().equals(room.getComponent().getClassName()));
        assertEquals("room-82", room.getStringExtra(LiveActivity.EXTRA_CHANNEL_NAME));
    }

    /** Lets the app's requests come back and, if it asks whether to enter over the mobile network, answers yes. */
    private static void acceptMobileNetwork() throws InterruptedException {
        // The first settle() lets the request come back, which is when the confirmation dialog, if
        // any, would be shown.
        StudentSession.settle();
        // getLatestDialog can return a dialog left over from earlier, so the next line also
        // requires it to be showing and to have a positive button.
        Dialog mobileNetwork = ShadowDialog.getLatestDialog();
        if (mobileNetwork != null && mobileNetwork.isShowing() && mobileNetwork.findViewById(R.id.positive) != null) {
            mobileNetwork.findViewById(R.id.positive).performClick();
            // The second settle() lets the request that follows the confirmation finish before the
            // caller checks hits and intents.
            StudentSession.settle();
        }
    }
}
