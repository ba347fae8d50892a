/*
 * Signs in against the server held by the StudentApi rule and registers two replay files plus JSON
 * entries for lesson 51's study info and its replay parts. It then opens the task screen and
 * clicks its first row. The test checks the intent that was started, then builds
 * OnLinePlayerActivity from that intent and looks up the KoolVideoView in its window to read the
 * URI it plays.
 */
package com.ixvora.student.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.home.study.course.outline.task.TaskActivity;
import com.ixvora.student.user.StudentApi;

import org.ixleria.mediaplayer.KoolVideoView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Entering a replay: a lesson's replay task asks the API for the replay's parts and opens the
 * online player on them, which plays the first part.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayEntryTest {
    @ClassRule
    public static final StudentApi api = new StudentApi();

    @Test
    public void replayTaskOpensTheOnlinePlayerOnItsParts() throws Exception {
        StudentSession.signIn(api.server);
        // The value addFile returns is used as each part's replayUrl and is later compared with
        // the video's URI.
        String part1 = api.server.addFile("lesson-51-1.mp4", new byte[64]);
        String part2 = api.server.addFile("lesson-51-2.mp4", new byte[64]);
        api.server.addEntry("/k12/student/user-live/study-info/v2", new JSONObject()
                .put("lessonId", 51).put("liveId", 81).put("liveName", "有理数").put("liveStatus", 4).put("productId", 31).put("orderNo", "o-31")
                .put("resourceStudyList", new JSONArray().put(new JSONObject().put("resourceType", 8)
                        .put("resourceName", "课程回放").put("lessonId", 51).put("liveId", 81).put("productId", 31)
                        .put("orderNo", "o-31").put("hasReplay", true))));
        // Two entries under the same path and key "data" give the replay two parts in this order,
        // and the test expects part1 first.
        api.server.addEntry("/k12/student/replay/get", "data", new JSONObject().put("lessonId", 51).put("replayUrl", part1).put("fileSize", 64));
        api.server.addEntry("/k12/student/replay/get", "data", new JSONObject().put("lessonId", 51).put("replayUrl", part2).put("fileSize", 64));

        TaskActivity tasks = StudentSession.openTasks(51, 4);
        RecyclerView study = tasks.findViewById(R.id.studyRecyclerView);
        // Measures and lays out the list by hand so that view holders exist before position 0 is
        // looked up.
        study.measure(0, 0);
        study.layout(0, 0, 480, 800);
        study.findViewHolderForAdapterPosition(0).itemView.performClick();
        StudentSession.settle();

        // The start may be recorded on the application or on the task activity, so both are
        // checked in turn.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (player == null) {
            player = shadowOf(tasks).getNextStartedActivity();
        }
        assertEquals(OnLinePlayerActivity.class.getName(), player.getComponent().getClassName());
        PlayList playList = (PlayList) player.getSerializableExtra("playList");
        assertEquals(2, playList.liveParts.size());
        assertEquals(part1, playList.liveParts.get(0).livePartUrl);

        // setup takes the activity through create, start and resume with the captured intent.
        // settle then lets it load before the view tree is searched.
        OnLinePlayerActivity activity = Robolectric.buildActivity(OnLinePlayerActivity.class, player).setup().get();
        StudentSession.settle();
        KoolVideoView video = StudentSession.find(activity.getWindow().getDecorView(), KoolVideoView.class);
        assertNotNull(video);
        assertEquals(part1, String.valueOf(video.getVideoUri()));
    }

}
