/*
 * Drives LiveActivity's hand-up button. The first press, once 3.1 seconds of main-looper time have
 * run, swaps the chat fragment for ClassMateVideoFragment and puts a child into the classmate
 * video layout. VideoManager's settings then show channel 1233 with the broadcaster role. A second
 * press brings back ImFragment. The activity is built with no extras and torn down at the end.
 */
package module.classroom.sxclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.syrenor.core.IApolloVideoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import module.classroom.sxclive.apollo.ChannelConfig;
import module.classroom.sxclive.fragment.ClassMateVideoFragment;
import module.classroom.sxclive.fragment.ImFragment;
import module.classroom.sxclive.video.VideoManager;

/**
 * Hand up: after the camera countdown the chat pane gives way to the student's own video, which
 * broadcasts into the class channel; a second press returns to the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandUpTest {

    @Test
    public void handUpShowsOwnVideoThenBackToChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LiveActivity.class);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity activity = controller.get();
        FragmentManager fragments = activity.getSupportFragmentManager();

        activity.findViewById(R.id.btn_live_hand_up).performClick();
        // Advances the main looper's clock by 3100 ms, so tasks the click posted with a delay run
        // before the fragment check.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(fragments.findFragmentById(R.id.fragment_im_video_container) instanceof ClassMateVideoFragment);
        ViewGroup ownVideo = activity.findViewById(R.id.rl_classmate_view_video);
        // The own-video layout must hold a view after the swap.
        assertNotNull(ownVideo.getChildAt(0));

        ChannelConfig config = VideoManager.getInstance().getSdkSettings();
        // The channel name can arrive off the main thread, so the test polls up to 200 times at 10
        // ms, about 2 seconds, before asserting.
        for (int i = 0; i < 200 && !"1233".equals(config.channelName); i++) {
            Thread.sleep(10);
        }
        assertEquals("1233", config.channelName);
        assertEquals(IApolloVideoSdk.CLIENT_ROLE.BROADCASTER, config.clientRole);

        activity.findViewById(R.id.btn_live_hand_up).performClick();
        // The second press is checked after idling the main looper with no extra time.
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentById(R.id.fragment_im_video_container) instanceof ImFragment);
        // The lifecycle is wound down so the activity releases what it holds before the next test.
        controller.pause().stop().destroy();
    }
}
