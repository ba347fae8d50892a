package cn.galsalor.livemedia.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The own camera's preview frames (640x480 NV21) are cropped to the recorder's size, encoded and
 * handed to the listener that sends them into the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRecorderTest {

    @Test
    public void previewFramesReachTheSenderEncoded() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);

        // As the video area starts its own view's capture: a 320x240 crop, then the camera opened.
        LiveRecorder recorder = new LiveRecorder(app, Camera.CameraInfo.CAMERA_FACING_FRONT, 330, 250);
        List<byte[]> sent = new ArrayList<>();
        recorder.setOnVideoDataListener(sent::add);
        recorder.setSurfaceTexture(new SurfaceTexture(0));
        assertEquals(true, recorder.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));

        byte[] preview = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 4; i++) {
            shadowOf(recorder.getCamera()).invokePreviewCallback(preview);
        }

        assertEquals(true, sent.size() > 0);
        byte[] unit = sent.get(0);
        // The encoder's access unit names the size it was given: the crop, not the preview.
        assertEquals(320, ((unit[5] & 0xFF) << 8) | (unit[6] & 0xFF));
        assertEquals(240, ((unit[7] & 0xFF) << 8) | (unit[8] & 0xFF));
        assertEquals(9 + 320 * 240 * 3 / 2, unit.length);
    }
}
