/*
 * Two checks on the video code. In the first, scaleNV21 crops an 8x4 NV21 frame to the target's
 * shape around the centre and scales it to a 2x2 I420 frame. In the second, the encoder hands back
 * units only between initEncoder and deleteEncoder, and only for frames with a non-zero width.
 */
package eeo.cn.videocodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrenor.standin.ShadowYuvUtils;
import com.syrenor.standin.Shadowencoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"eeo.cn.videocodec"},
        shadows = {ShadowYuvUtils.class, Shadowencoder.class})
public class YuvUtilsTest {

    @Test
    public void scalingAWideFrameCropsTheCentreToTheTargetShape() {
        // 8x4 NV21: luma columns 0..7 valued 10*column, chroma all 128
        int width = 8;
        int height = 4;
        // NV21 takes width*height*3/2 bytes: 8*4 = 32 bytes of luma plus 16 of chroma, 48 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                nv21[y * width + x] = (byte) (10 * x);
            }
        }
        for (int i = width * height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        // a 2x2 target: the centre 4x4 (columns 2..5) is kept, then halved
        byte[] i420 = YuvUtils.scaleNV21(nv21, width, height, 2, 2);
        // A 2x2 I420 frame is 4 luma bytes plus one U and one V byte, 6 in all.
        assertEquals(6, i420.length);
        // Worked: the kept columns 2..5 hold 20, 30, 40 and 50; halving leaves 20 and 40 in each
        // of the two rows, and the chroma stays 128.
        assertArrayEquals(new byte[] {20, 40, 20, 40, (byte) 128, (byte) 128}, i420);
    }

    @Test
    public void theEncoderHandsBackOneUnitPerFrameAndNoneForEmptyFrames() {
        final List<byte[]> units = new ArrayList<>();
        encoder codec = new encoder(new encoder.EncodedDataListener() {
            @Override
            public void onEncodedData(byte[] encodeData) {
                units.add(encodeData);
            }
        });
        // Sent before initEncoder: no unit may come back.
        codec.sendRawData(new byte[6], 2, 2);
        codec.initEncoder();
        // A width of 0 makes an empty frame, which yields no unit.
        codec.sendRawData(new byte[6], 0, 2);
        // The only frame that is both valid and sent while the encoder exists, so the single
        // expected unit.
        codec.sendRawData(new byte[6], 2, 2);
        codec.deleteEncoder();
        // Sent after deleteEncoder: no unit, which leaves the count at 1.
        codec.sendRawData(new byte[6], 2, 2);
        assertEquals(1, units.size());
    }
}
