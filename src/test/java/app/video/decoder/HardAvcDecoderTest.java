/*
 * Checks that HardAvcDecoder hands a frame to a platform H.264 decoder configured on the Surface
 * given to start. Robolectric's codec list and codec shadows are set up first so that an AVC
 * decoder exists. The shadow's callbacks then record the configured surface and every input
 * buffer. The test drives start, decode and stop in that order.
 */
package app.video.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The hardware decoder choice: H.264 goes through the platform's MediaCodec onto the player's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HardAvcDecoderTest {

    @After
    public void tearDown() {
        // ShadowMediaCodec and ShadowMediaCodecList keep their registrations statically, so both
        // are reset after each test to keep this AVC codec out of later tests.
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.reset();
    }

    @Test
    public void framesReachThePlatformDecoderConfiguredOnTheSurface() {
        final List<byte[]> decoded = new ArrayList<>();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but still has to report the surface back.
        final Surface[] configuredSurface = {null};
        // The only colour format listed is COLOR_FormatSurface, so the codec list offers an H.264
        // codec that renders onto a surface rather than into buffers.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("video/avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // The 1024-byte input and output buffers bound the frame size; the 8-byte frame below
        // fits.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Copies exactly the queued bytes (remaining), so the recorded frame
                        // matches what decode passed in, and out.put echoes it as output.
                        byte[] frame = new byte[in.remaining()];
                        in.get(frame);
                        decoded.add(frame);
                        out.put(frame);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
                        configuredSurface[0] = surface;
                    }
                }));

        Surface surface = new Surface(new SurfaceTexture(0));
        HardAvcDecoder decoder = new HardAvcDecoder();
        decoder.start(surface);
        // An Annex B start code 0,0,0,1, then NAL header 0x65, whose low five bits (0x65 & 0x1F =
        // 5) mark an IDR slice; the last three bytes are arbitrary payload.
        byte[] frame = {0, 0, 0, 1, 0x65, 1, 2, 3};
        decoder.decode(frame);
        decoder.stop();

        // assertSame requires the very Surface object passed to start, not an equal one.
        assertSame(surface, configuredSurface[0]);
        // One recorded buffer means the frame was queued once and not split.
        assertEquals(1, decoded.size());
        assertArrayEquals(frame, decoded.get(0));
    }
}
