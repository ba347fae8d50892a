/*
 * Exercises video through the Agora RTC engine in two ways. The first test goes through the video
 * manager and the shared SDK manager, whose worker thread applies the calls, so the results land
 * in the channel config asynchronously. There, waitFor polls that config until the channel name
 * matches before anything is asserted. The second test calls the SDK wrapper directly and reads
 * its private engine field by reflection, so the token and remote view handed to the RTC engine
 * can be compared.
 */
package module.classroom.sxclive.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.SurfaceView;

import com.selrolin.wrapper.ApolloVideoSdkImpl;
import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.VideoSdkRouter;
import com.syrenor.core.video.VideoSurfaceConfig;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import module.classroom.sxclive.apollo.ApolloSdkManager;
import module.classroom.sxclive.apollo.ChannelConfig;
import module.classroom.sxclive.apollo.EncoderPresets;

/** RTC video: the worker thread configures the engine, previews, joins and leaves on its own looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoManagerTest {

    @Test
    public void broadcasterStartsPreviewJoinsAndLeavesThroughTheWorker() throws Exception {
        ApolloSdkManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The shared SDK manager gets the application context and its worker is started before the
        // video manager is pointed at it.
        ApolloSdkManager.getInstance().startWorker();
        VideoSdkRouter.getInstance().setInstanceType(IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA);
        VideoManager manager = VideoManager.getInstance();
        manager.setInstanceType(IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA);
        manager.setSdk(ApolloSdkManager.getInstance());

        SurfaceView local = manager.startVideo(IApolloVideoSdk.CLIENT_ROLE.BROADCASTER, 42);
        assertNotNull(local);
        manager.joinChannel("room-1");
        ChannelConfig config = manager.getSdkSettings();
        // joinChannel returns before the worker has acted, so the test waits for the config's
        // channel name to become room-1.
        waitFor(config, "room-1");
        assertEquals("room-1", config.channelName);
        assertEquals(IApolloVideoSdk.CLIENT_ROLE.BROADCASTER, config.clientRole);
        // The broadcaster role is expected to select preset 4 of EncoderPresets, and the uid is
        // the 42 given to startVideo.
        assertEquals(EncoderPresets.encoderPresets[4], config.encoderConfig);
        assertEquals(42, config.uid);

        manager.release();
        // release also goes through the worker; a null channel name in the config shows that the
        // leave has been applied.
        waitFor(config, null);
        assertNull(config.channelName);
    }

    @Test
    public void agoraBackendPassesTheJoinTokenAndTheRemoteView() throws Exception {
        ApolloVideoSdkImpl sdk = new ApolloVideoSdkImpl(RuntimeEnvironment.getApplication(), "app-1", null);
        // The engine is only reachable through the private field, read here by reflection.
        Field field = ApolloVideoSdkImpl.class.getDeclaredField("engine");
        field.setAccessible(true);
        RtcEngine engine = (RtcEngine) field.get(sdk);

        // joinChannel is expected to return 0 and to pass the token on to the engine unchanged.
        assertEquals(0, sdk.joinChannel("room-2", 7, "token-7"));
        assertEquals("token-7", engine.getToken());

        SurfaceView remote = sdk.createRenderView(RuntimeEnvironment.getApplication());
        // With false as the second argument, the assertions expect the surface to become the
        // engine's remote video.
        assertEquals(0, sdk.configureVideo(new VideoSurfaceConfig(remote, 1, 8), false));
        assertNotNull(engine.getRemoteVideo());
        assertSame(remote, engine.getRemoteVideo().view);
    }

    /**
     * Polls every 10 ms for at most 200 rounds, about two seconds. On timeout it returns without
     * failing, so a late worker shows up in the assertions that follow instead.
     */
    private static void waitFor(ChannelConfig config, String channel) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (channel == null ? config.channelName == null : channel.equals(config.channelName)) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
