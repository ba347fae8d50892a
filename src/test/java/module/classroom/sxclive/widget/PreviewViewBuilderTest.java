/*
 * Checks the camera preview countdown by advancing Robolectric's main looper clock in two steps
 * after attaching the preview. The test subscribes itself to the default EventBus and keeps the
 * last SwitchVideoAndImEvent in switched. After 2000 ms no event has come. After 1100 ms more,
 * 3100 ms in all, the camera is closed and the event asks for the video side, with isShowIm false.
 */
package module.classroom.sxclive.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.selrolin.camera.CameraManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import module.classroom.sxclive.event.SwitchVideoAndImEvent;

/** Camera preview countdown: the camera is open for three seconds, then closed and the video pane asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewViewBuilderTest {
    private SwitchVideoAndImEvent switched;

    @Subscribe
    public void onSwitch(SwitchVideoAndImEvent event) {
        switched = event;
    }

    @Test
    public void countdownClosesCameraAndSwitchesToVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Registering before attachPreview ensures the switch event cannot be posted before the
        // test listens; finally removes the subscription.
        EventBus.getDefault().register(this);
        try {
            PreviewViewBuilder.create().attachPreview(activity, anchor);
            assertTrue(CameraManager.getInstance().isOpened());
            // 2000 ms is still short of the three-second countdown, so no switch may have been
            // posted yet.
            ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertNull(switched);
            // 1100 ms more brings the clock to 3100 ms, just past the countdown.
            ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertFalse(CameraManager.getInstance().isOpened());
            assertFalse(switched.isShowIm());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
