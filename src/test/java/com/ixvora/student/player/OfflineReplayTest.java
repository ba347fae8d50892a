/*
 * The offline replay player is tested through the same launch path the app uses.
 * LiveRoomUtils.startOfflinePlayback is called from a plain Activity, and the recorded intent is
 * then used to build OffLinePlayerActivity. Each part is a small file in the files directory,
 * wrapped in a LivePart marked COMPLETE. The tests drive the player directly, calling
 * onCompletion(null) and stepping the lifecycle through ActivityController. They then read which
 * file the KoolVideoView holds and whether it is playing. downloadedPart and openOfflinePlayer
 * hold the set-up of the two shorter tests; the first test builds its two parts inline.
 */
package com.ixvora.student.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.R;
import com.ixvora.student.home.StudentSession;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.LiveRoomUtils;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The offline replay player: it plays a downloaded replay from its files, and when a part ends it
 * goes on with the next part.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineReplayTest {

    @Test
    public void downloadedPartsPlayOneAfterTheOther() throws Exception {
        // A user id is set before playback starts, since the player runs with a signed-in user.
        AppPrefs.setUserId("7");
        List<LivePart> parts = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part-" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Thirty-two zero bytes are enough: the checks look only at which path is loaded,
                // never at the video data.
                out.write(new byte[32]);
            }
            LivePart part = new LivePart();
            part.livePartIndex = i;
            part.allLivePartCount = 2;
            part.livePartName = "第" + i + "段";
            part.livePartUrl = file.getPath();
            part.downloadStatus = DownLoadTaskState.COMPLETE.value;
            parts.add(part);
        }

        android.app.Activity downloads = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain activity stands in for the caller; only the intent it records is used
        // afterwards.
        LiveRoomUtils.startOfflinePlayback(downloads, 51, 31, "有理数", parts);
        // The recorded intent must name OffLinePlayerActivity, and it is then reused to build that
        // activity with the same extras.
        Intent start = shadowOf(downloads).getNextStartedActivity();
        assertEquals(OffLinePlayerActivity.class.getName(), start.getComponent().getClassName());
        OffLinePlayerActivity activity = Robolectric.buildActivity(OffLinePlayerActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        KoolVideoView video = StudentSession.find(activity.getWindow().getDecorView(), KoolVideoView.class);
        assertEquals(parts.get(0).livePartUrl, video.getVideoUri().getPath());

        // Calling onCompletion(null) acts as the end of part 1, after which the view must move to
        // part 2's file.
        activity.onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertEquals(parts.get(1).livePartUrl, video.getVideoUri().getPath());
    }

    @Test
    public void leavingAfterTheLastDownloadedPartEndedKeepsThePlayerAlive() throws Exception {
        // Part 2 of 2 was never downloaded, so the end of part 1 finds no next part.
        ActivityController<OffLinePlayerActivity> player = openOfflinePlayer(downloadedPart(1, 2));
        // Part 1 is given a part count of 2 but is the only part in the list, so its completion
        // finds no next part to load.
        player.get().onCompletion(null);
        // Leaving saves the study record, which must not need a current part.
        player.pause().stop();
    }

    @Test
    public void returningToTheAppResumesTheReplayUnlessTheUserPausedIt() throws Exception {
        // A single part out of one is enough to check what the player does when the user leaves
        // and comes back.
        ActivityController<OffLinePlayerActivity> player = openOfflinePlayer(downloadedPart(1, 1));
        KoolVideoView video = StudentSession.find(player.get().getWindow().getDecorView(), KoolVideoView.class);
        // Leaving and returning (pause, stop, restart, resume) without a user pause must leave the
        // video playing.
        player.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        ((MediaController) player.get().findViewById(R.id.media_controller)).handlePauseClick();
        // After handlePauseClick() the same round trip must leave playback paused, so a user's
        // pause outlasts a return to the app.
        player.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        // After the user's pause, the video must still be stopped once the activity is back in
        // front.
        assertFalse(video.isPlaying());
    }

    /**
     * Writes a 32-byte file named for its index and returns a part of the given count that points
     * at it and is marked COMPLETE.
     */
    private static LivePart downloadedPart(int index, int count) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part-" + index + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[32]);
        }
        LivePart part = new LivePart();
        part.livePartIndex = index;
        part.allLivePartCount = count;
        part.livePartName = "第" + index + "段";
        part.livePartUrl = file.getPath();
        part.downloadStatus = DownLoadTaskState.COMPLETE.value;
        return part;
    }

    /**
     * Sets the user, launches playback of the single given part the way the app does, and returns
     * the controller of the player built from the recorded intent.
     */
    private static ActivityController<OffLinePlayerActivity> openOfflinePlayer(LivePart part) {
        AppPrefs.setUserId("7");
        List<LivePart> parts = new ArrayList<>();
        parts.add(part);
        android.app.Activity downloads = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LiveRoomUtils.startOfflinePlayback(downloads, 51, 31, "有理数", parts);
        // setup() carries the player through create, start and resume, and idling the main looper
        // then runs the work it posted.
        ActivityController<OffLinePlayerActivity> player = Robolectric.buildActivity(OffLinePlayerActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return player;
    }
}
