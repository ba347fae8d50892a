package cn.galsalor.livemedia.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Live video from the room arrives as H.264 slices per frame: the player buffers the frames, starts
 * handing them to the decoder once eight are buffered, and reports frames that never arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePlayerTest {

    private static byte[] nal(int type) {
        return new byte[]{0, 0, 0, 1, (byte) type, 1, 2, 3};
    }

    @Test
    public void missingFrameIsReportedAsLost() {
        LivePlayer player = LivePlayer.newInstance(RuntimeEnvironment.getApplication(), true);
        List<int[]> lost = new ArrayList<>();
        player.setOnLossFrameListener(lost::add);

        player.feedLiveSlice(15, 0, 0, 1, nal(0x65));
        for (int frame : new int[]{1, 2, 3, 4, 6, 7}) {
            player.feedLiveSlice(15, frame, 0, 1, nal(0x41));
        }
        // Frame 8 comes in two slices; the eighth buffered frame starts the hand-over.
        player.feedLiveSlice(15, 8, 0, 2, nal(0x41));
        player.feedLiveSlice(15, 8, 1, 2, new byte[]{4, 5});
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, lost.size());

        player.feedLiveSlice(15, 9, 0, 1, nal(0x41));
        assertEquals(1, lost.size());
        assertArrayEquals(new int[]{5}, lost.get(0));
    }
}
