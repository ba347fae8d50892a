/*
 * Builds a MediaController by hand from bare views and drives it in two ways: clicks on its pause
 * image against a real KoolVideoView, and direct calls to updateTime. Both tests build the bar
 * with newMediaBar and end by calling stopProgressTimer. NoControl supplies the PlayerControl the
 * bar is given; it returns empty lists and nulls and reports itself ready.
 */
package com.ixvora.student.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.model.LivePart;
import com.ixvora.student.player.util.FloatValue;

import java.util.ArrayList;
import java.util.List;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The replay player's media bar: the pause button pauses and resumes the video, and the times read as clock text. */
@RunWith(RobolectricTestRunner.class)
public class ReplayControlsTest {

    /**
     * Adds two images, a seek bar and two texts with the ids the tests look up. The views are
     * added in code, not inflated from a layout, so onFinishInflate is called by hand once they
     * are all in place.
     */
    private static MediaController newMediaBar(Application app) {
        MediaController bar = new MediaController(app, null);
        int[] images = {R.id.iv_pause, R.id.iv_next};
        for (int id : images) {
            ImageView image = new ImageView(app);
            image.setId(id);
            bar.addView(image);
        }
        SeekBar seekBar = new SeekBar(app);
        seekBar.setId(R.id.sb_progress);
        bar.addView(seekBar);
        int[] texts = {R.id.tv_cur_time, R.id.tv_end_time};
        for (int id : texts) {
            TextView text = new TextView(app);
            text.setId(id);
            bar.addView(text);
        }
        bar.onFinishInflate();
        return bar;
    }

    @Test
    public void pauseButtonPausesAndResumesTheReplay() {
        Application app = RuntimeEnvironment.getApplication();
        KoolVideoView video = new KoolVideoView(app);
        video.setVideoURI(Uri.parse("file:///replays/lesson-1.mp4"));
        // Runs the main looper's queued tasks, so that work posted after setVideoURI has run
        // before start is called.
        ShadowLooper.idleMainLooper();
        video.start();
        MediaController bar = newMediaBar(app);
        List<String> events = new ArrayList<>();
        // The player and its control are set before the listener is attached, and NoControl
        // reports that playback is ready.
        bar.setPlayer(video, new NoControl());
        bar.setOnPauseOrStartListener(new MediaController.PlaybackListener() {
            @Override
            public void onStartedPlay() {
                events.add("start");
            }

            @Override
            public void onPausedPlay() {
                events.add("pause");
            }
        });

        // The first click pauses the playing video and the second resumes it. The listener records
        // one event per click in that order, so the list reads [pause, start].
        bar.findViewById(R.id.iv_pause).performClick();
        assertFalse(video.isPlaying());
        bar.findViewById(R.id.iv_pause).performClick();
        assertTrue(video.isPlaying());
        assertEquals("[pause, start]", events.toString());
        // Stops the progress timer the bar runs, at the end of each test.
        bar.stopProgressTimer();
    }

    @Test
    public void timesShowAsMinutesAndHours() {
        MediaController bar = newMediaBar(RuntimeEnvironment.getApplication());
        // 65 000 ms is 1 minute 5 seconds and shows as 01:05 with no hour field. 3 600 000 ms is
        // exactly one hour and gains the hour field: 01:00:00.
        bar.updateTime(65_000, 3_600_000);
        assertEquals("01:05", ((TextView) bar.findViewById(R.id.tv_cur_time)).getText().toString());
        assertEquals("01:00:00", ((TextView) bar.findViewById(R.id.tv_end_time)).getText().toString());
        bar.stopProgressTimer();
    }

    /**
     * PlayerControl that does nothing: empty track and part lists, null current track and
     * listeners, part index 0, and always ready.
     */
    private static class NoControl implements PlayerControl {
        @Override
        public void replay() {
        }

        @Override
        public void resumePlayback() {
        }

        @Override
        public boolean isPlaybackReady() {
            return true;
        }

        @Override
        public void onDownloadClick() {
        }

        @Override
        public void hideControls() {
        }

        @Override
        public List<FloatValue> getTracks() {
            return new ArrayList<>();
        }

        @Override
        public FloatValue getCurrentTrack() {
            return null;
        }

        @Override
        public List<LivePart> getLiveParts() {
            return new ArrayList<>();
        }

        @Override
        public int getCurrentLivePartIndex() {
            return 0;
        }

        @Override
        public PlaybackSpeedAdapter.OnSpeedSelectedListener getRateOptions() {
            return null;
        }

        @Override
        public LivePartAdapter.OnLivePartClickListener getLivePartListener() {
            return null;
        }

        @Override
        public void onPlayerMessage(String msg, int code) {
        }
    }
}
