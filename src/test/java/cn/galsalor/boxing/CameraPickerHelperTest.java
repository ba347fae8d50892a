/*
 * Feeds a 600x400 PNG to CameraPickerHelper as an album result, then a cancelled result, and
 * checks the callback order and the size of the copied file. It then compresses that copy through
 * ImageMedia to 20 KB. Robolectric's content resolver serves the PNG bytes for a content URI.
 * Native graphics mode makes Bitmap encoding real, so file sizes and the JPEG header are real.
 */
package cn.galsalor.boxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galsalor.boxing.model.ImageMedia;

/**
 * Album picking as the classroom does it: the picked picture reaches the callback as a file, and
 * ImageMedia.compress makes a copy within the size limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPickerHelperTest {

    @Test
    public void albumPictureIsCopiedAndCompressedWithinTheLimit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // A per-pixel gradient keeps the picture from compressing to almost nothing, so the size
        // limit is actually exercised; raw it is 600 * 400 * 4 = 960,000 bytes.
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                // For example, pixel (300, 200) gets red 300 % 256 = 44, green 200 and blue 60000
                // % 256 = 96.
                picture.setPixel(x, y, Color.rgb(x % 256, y % 256, (x * y) % 256));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // After this, opening an input stream on the URI through this resolver returns the PNG
        // bytes.
        org.robolectric.Shadows.shadowOf(activity.getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        List<String> events = new ArrayList<>();
        CameraPickerHelper helper = new CameraPickerHelper(null);
        helper.setCallback(new CameraPickerHelper.PickerCallback() {
            @Override
            public void onPicked(CameraPickerHelper h) {
                events.add("picked");
            }

            @Override
            public void onCancelled(CameraPickerHelper h) {
                events.add("cancelled");
            }
        });
        // The album request with RESULT_OK and the URI as data must produce "picked" and a copy;
        // the camera request with RESULT_CANCELED and a null intent must produce "cancelled".
        helper.handleResult(activity, CameraPickerHelper.REQUEST_CODE_SECOND, Activity.RESULT_OK, new Intent().setData(uri));
        helper.handleResult(activity, CameraPickerHelper.REQUEST_CODE_FIRST, Activity.RESULT_CANCELED, null);

        assertEquals(2, events.size());
        assertEquals("picked", events.get(0));
        assertEquals("cancelled", events.get(1));
        File copy = new File(helper.getImagePath());
        // Equal length shows the file was copied as is, not re-encoded.
        assertEquals(png.size(), copy.length());

        ImageMedia media = new ImageMedia(copy);
        // 20 * 1024 = 20,480 bytes.
        int limit = 20 * 1024;
        assertTrue(media.compress(new ImageCompressor(activity), limit));
        File compressed = new File(media.getCompressPath());
        assertTrue(compressed.length() > 0 && compressed.length() <= limit);
        byte[] head = Files.readAllBytes(compressed.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the compressed copy is a JPEG even
        // though the source was a PNG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }
}
