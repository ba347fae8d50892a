/*
 * Builds the settings popup for two role values after a shared setup configures the SDK. It taps
 * switches with real touch events and checks the listener calls and the value kept in
 * SettingsStore. It also checks the audio label after a headset broadcast and whether switches are
 * enabled for each role.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.SdkConfig;
import cn.galsalor.classinsdk.common.SettingsStore;

/**
 * Settings popup: a tap on a switch tells the classroom and is saved; the audio
 * label follows a plugged headset; a role without rights gets disabled switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPopupTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkConfig.INSTANCE.initialize(app, "account", "ticket", 1L, 2L, 3L, false);
    }

    /**
     * A down and an up event at the same time and point are dispatched instead of performClick, so
     * the switch is reached through its touch handling as a finger would reach it.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void micSwitchIsReportedAndKept() {
        List<String> events = new ArrayList<>();
        SettingsPopup popup = new SettingsPopup(app, (byte) 1);
        popup.setListener(new SettingsPopup.SettingsListener() {
            public boolean onCameraChanged(boolean start) { events.add("camera " + start); return true; }
            public void onMicChanged(boolean on) { events.add("mic " + on); }
            public void onExit(boolean exit) { events.add("exit"); }
            public void onDirectionChanged(boolean front) { events.add("direction " + front); }
            public void onMirrorChanged(boolean mirror) { events.add("mirror " + mirror); }
        });

        tap(popup.getContentView().findViewById(R.id.mic_toggle));
        // State 1 in the standard headset-plug broadcast means plugged. The main looper is drained
        // next so queued main-thread work has run before the label is read.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // One tap produces exactly one event, mic false, and no other switch reports. The
        // microphone therefore started on, and the stored setting must now read false.
        assertEquals("[mic false]", events.toString());
        assertFalse(SettingsStore.getSettings(SettingsPopup.SettingsData.class).microphone);
        assertEquals(app.getString(R.string.headset),
                ((TextView) popup.getContentView().findViewById(R.id.speaker_type_tv)).getText().toString());
        popup.dismiss();
    }

    @Test
    public void roleWithoutRightsCannotSwitch() {
        // Role value 2 is the one this test expects to lack rights, so both the camera and the mic
        // switch come up disabled.
        SettingsPopup popup = new SettingsPopup(app, (byte) 2);
        assertFalse(popup.getContentView().findViewById(R.id.camera_toggle).isEnabled());
        assertFalse(popup.getContentView().findViewById(R.id.mic_toggle).isEnabled());
        popup.dismiss();
    }
}
