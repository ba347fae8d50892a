package cn.galsalor.classinsdk.classroom.commonview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.event.LossFrameEvent;
import cn.galsalor.classinsdk.classroom.model2.TimedData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The room's video for a member goes into that member's live view, and a screen share into the share
 * view: frames are handed to the decoder, and frames that never arrived are reported to the classroom
 * under the sender's uid, camera and screen share apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveVideoViewsTest {

    private final List<LossFrameEvent> reported = new ArrayList<>();
    private FrameLayout videoLayout;

    @Subscribe
    public void onEvent(LossFrameEvent event) {
        reported.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoLayout = new FrameLayout(activity);
        activity.setContentView(videoLayout);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static byte[] nal(int type) {
        return new byte[]{0, 0, 0, 1, (byte) type, 1, 2, 3};
    }

    @Test
    public void memberVideoStartsDecodingAndReportsLostFrames() {
        // A member other than the user gets a view with a player, as the video area makes it.
        EEOLiveView view = EEOLiveView.createInstance(videoLayout.getContext(), 0, 44L, false);
        videoLayout.addView(view);
        View loadMask = view.findViewById(R.id.iv_load_mask);
        assertEquals(View.VISIBLE, loadMask.getVisibility());

        view.feedSlice(15, 0, 0, 1, nal(0x65));
        for (int frame = 1; frame < 8; frame++) {
            view.feedSlice(15, frame, 0, 1, nal(0x41));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Five frames handed to the decoder take the loading mask away.
        assertEquals(View.GONE, loadMask.getVisibility());
        assertEquals(0, reported.size());

        view.feedSlice(15, 9, 0, 1, nal(0x41));

        assertEquals(1, reported.size());
        assertEquals(LossFrameEvent.Event.LOSS_VIDEO_FRAME, reported.get(0).type);
        TimedData loss = (TimedData) reported.get(0).payload;
        assertEquals(44L, loss.timestamp);
        assertArrayEquals(new int[]{8}, loss.data);
    }

    @Test
    public void screenShareLossIsReportedAsShareVideo() {
        EEOScreenSharePlayerView share = new EEOScreenSharePlayerView(videoLayout.getContext(), 55L);
        videoLayout.addView(share);

        // The video area hands a sharer's video to the share view's player.
        share.getPlayer().feedLiveSlice(15, 0, 0, 1, nal(0x65));
        for (int frame = 1; frame < 8; frame++) {
            share.getPlayer().feedLiveSlice(15, frame, 0, 1, nal(0x41));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        share.getPlayer().feedLiveSlice(15, 10, 0, 1, nal(0x41));

        assertEquals(1, reported.size());
        assertEquals(LossFrameEvent.Event.LOSS_SHARE_VIDEO_FRAME, reported.get(0).type);
        TimedData loss = (TimedData) reported.get(0).payload;
        assertEquals(55L, loss.timestamp);
        assertArrayEquals(new int[]{8, 9}, loss.data);
    }
}
