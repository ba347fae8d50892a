/*
 * Opens the volume dialog over a themed activity with the media stream at half its maximum, then
 * moves the media seek bar. It checks both the system stream volume and the progress values the
 * listener heard. Each listener call is recorded as progress/fromUser, so the first and last
 * entries show the value on opening and the value after the move.
 */
package cn.galsalor.classinsdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.galsalor.classinsdk.R;

/**
 * The classroom volume dialog: it opens on the current media volume, and moving its media bar
 * sets the media stream's volume and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioVoiceManagerDialogTest {

    @Test
    public void mediaBarSetsTheMediaVolumeAndTellsTheListener() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity creates them.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        // The percent the bar should show, using integer division: a maximum of 15 would give 7 *
        // 100 / 15 = 46.
        int startPercent = (max / 2) * 100 / max;

        List<String> heard = new ArrayList<>();
        AudioVoiceManagerDialog dialog = new AudioVoiceManagerDialog.Builder(activity)
                .setMediaVoiceListener((progress, fromUser) -> heard.add(progress + "/" + fromUser))
                .show();
        // Runs the main-thread work queued by show, so the dialog's views exist and hold their
        // starting values.
        ShadowLooper.idleMainLooper();

        SeekBar media = dialog.getDialog().findViewById(R.id.avm_media_voice_sb);
        assertNotNull(media);
        assertEquals(startPercent, media.getProgress());
        // Setting progress from code makes fromUser false; 100 percent maps to the stream maximum.
        media.setProgress(100);

        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(startPercent + "/false", heard.get(0));
        assertEquals("100/false", heard.get(heard.size() - 1));
    }
}
