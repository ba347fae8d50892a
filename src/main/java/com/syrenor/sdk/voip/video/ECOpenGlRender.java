/*
 * Keeps the newest frame handed in through renderFrame and draws it as a solid grey whose level is
 * the frame's sampled mean brightness. renderFrame copies the bytes while holding the object's
 * lock and then calls requestRender on the view. onDrawFrame, on the GL thread, takes the same
 * lock to read them, so neither side sees a half-copied frame. The byte buffer is reused across
 * frames and only ever grows.
 */
package com.syrenor.sdk.voip.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.syrenor.sdk.core.video.VideoCaptureListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of ECOpenGlView. It keeps the latest I420 frame handed in by the call manager and
 * asks its view to draw; a drawn frame fills the view with the frame's mean brightness.
 */
public class ECOpenGlRender extends VideoCaptureListener implements GLSurfaceView.Renderer {

    private final GLSurfaceView view;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private int frameAngle;
    private int frameCount;

    public ECOpenGlRender(GLSurfaceView view) {
        this.view = view;
    }

    public void renderFrame(byte[] data, int width, int height, int length) {
        renderFrame(data, width, height, length, 0);
    }

    /**
     * Null data or a length of zero or less returns before anything changes, so frameCount counts
     * only accepted frames.
     */
    public synchronized void renderFrame(byte[] data, int width, int height, int length, int angle) {
        if (data == null || length <= 0) {
            return;
        }
        // Reallocates only when the incoming length is larger than the buffer. For example, after
        // a 600-byte frame a 1000-byte buffer still holds the older bytes at positions 600 to 999.
        if (frame == null || frame.length < length) {
            frame = new byte[length];
        }
        // Copies the smaller of length and data.length, so a length larger than the array does not
        // throw.
        System.arraycopy(data, 0, frame, 0, Math.min(length, data.length));
        frameWidth = width;
        frameHeight = height;
        frameAngle = angle;
        frameCount++;
        if (view != null) {
            view.requestRender();
        }
    }

    public synchronized int getFrameCount() {
        return frameCount;
    }

    public synchronized int getFrameWidth() {
        return frameWidth;
    }

    public synchronized int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        float luma = 0f;
        synchronized (this) {
            int pixels = frameWidth * frameHeight;
            // Requires the buffer to hold at least width*height bytes, the Y plane of an I420
            // frame. Otherwise luma stays 0 and the view clears to black.
            if (frame != null && pixels > 0 && frame.length >= pixels) {
                long sum = 0;
                // Samples every 64th luma byte, and & 0xff turns each signed byte into 0..255.
                for (int i = 0; i < pixels; i += 64) {
                    sum += frame[i] & 0xff;
                }
                // Divides by the number of samples, which is ceil(pixels/64), and then by 255 to
                // land in 0..1. For example, 640x480 gives 307200 pixels and 4800 samples.
                luma = sum / (float) ((pixels + 63) / 64) / 255f;
            }
        }
        GLES20.glClearColor(luma, luma, luma, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
