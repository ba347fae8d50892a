/*
 * Drives one legacy Camera for a call. prepare opens it. startCapture sets the preview size, NV21
 * format and frame rate, picks a preview target and starts delivering frames to onPreviewFrame.
 * stopCapture halts the frames, and release frees the camera so a later prepare can open it again.
 * While not paused, each frame goes to the optional PreviewFrameCallback and then to
 * CallService.sendData with the handle and device id.
 */
package com.syrenor.sdk.core.video;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.syrenor.sdk.core.callback.CallService;
import com.syrenor.sdk.core.log.Logger;

/**
 * Camera capture for a call: shows the preview on the given view and hands each NV21 frame to
 * the preview callback and to the video engine.
 */
public class VideoCapture2 implements Camera.PreviewCallback {

    private static final String TAG = Logger.getTag(VideoCapture2.class);

    private final int cameraIndex;
    private final long deviceId;
    private final CallService service;
    private Camera camera;
    private PreviewFrameCallback frameCallback;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private boolean useVideoFilter;
    private boolean paused;
    private int handle;
    private int width;
    private int height;

    public VideoCapture2(int cameraIndex, long deviceId, CallService service) {
        this.cameraIndex = cameraIndex;
        this.deviceId = deviceId;
        this.service = service;
    }

    /** The camera is opened in prepare, so a fresh capture needs it. */
    public boolean isPrepareNeeded() {
        return camera == null;
    }

    public void prepare() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is missing or already in use. The camera then
            // stays null, and startCapture returns -1.
            camera = Camera.open(cameraIndex);
        } catch (RuntimeException e) {
            Logger.printErrStackTrace(TAG, e, "open camera %d failed", cameraIndex);
        }
    }

    public int startCapture(int width, int height, int frameRate, boolean paused) {
        prepare();
        if (camera == null) {
            return -1;
        }
        // Kept so each frame can be reported with the requested size.
        this.width = width;
        this.height = height;
        this.paused = paused;
        try {
            Camera.Parameters params = camera.getParameters();
            // A size the camera does not support makes setParameters throw, which lands in the
            // catch and returns -1.
            params.setPreviewSize(width, height);
            params.setPreviewFormat(ImageFormat.NV21);
            params.setPreviewFrameRate(frameRate);
            camera.setParameters(params);
            // Camera's preview needs a target before it starts. The order is the texture view's
            // SurfaceTexture if it exists, then the surface view's holder, and otherwise an
            // off-screen SurfaceTexture so that frames still arrive.
            if (textureView != null && textureView.getSurfaceTexture() != null) {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
            } else if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } else {
                camera.setPreviewTexture(new SurfaceTexture(0));
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            return 0;
        } catch (Exception e) {
            Logger.printErrStackTrace(TAG, e, "start capture failed");
            return -1;
        }
    }

    public int stopCapture() {
        if (camera == null) {
            return -1;
        }
        // The callback is removed before stopping so no frame reaches onPreviewFrame during or
        // after the stop.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        return 0;
    }

    public void release() {
        if (camera != null) {
            stopCapture();
            // Releasing frees the camera for others; setting it to null makes isPrepareNeeded true
            // and lets prepare reopen it.
            camera.release();
            camera = null;
        }
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setPaused(boolean paused) {
        // Pausing leaves the preview running and only drops frames in onPreviewFrame.
        this.paused = paused;
    }

    public void setPreviewFrameCallback(PreviewFrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setSurfaceView(SurfaceView view) {
        this.surfaceView = view;
    }

    public void setTextureView(TextureView view) {
        this.textureView = view;
    }

    public void setUseVideoFilter(boolean useVideoFilter) {
        this.useVideoFilter = useVideoFilter;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (paused || data == null) {
            return;
        }
        if (frameCallback != null) {
            frameCallback.onFrame(data, width, height, ImageFormat.NV21);
        }
        if (service != null) {
            try {
                // The long device id is cast to int, so only its low 32 bits reach sendData.
                service.sendData(data, data.length, handle, (int) deviceId);
            } catch (RemoteException e) {
                Logger.printErrStackTrace(TAG, e, "send frame failed");
            }
        }
    }
}
