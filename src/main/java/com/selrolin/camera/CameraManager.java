/*
 * Keeps at most one open android.hardware.Camera for the whole process behind a lazily built
 * singleton. openCamera opens it and sets the preview size and frame rate, startPreview then draws
 * into a surface, and closeCamera stops and releases it. All four calls lock the same instance, so
 * they never run over each other.
 */
package com.selrolin.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.selrolin.util.LogFacade;

import java.io.IOException;
import java.util.List;

/**
 * Process-wide owner of the one open camera: open, preview into a surface, close.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final String TAG = "CameraManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile CameraManager instance;

    private Camera camera;

    public enum CameraSize {
        SIZE_240P(320, 240), SIZE_480P(640, 480), SIZE_720P(1280, 720);

        public final int width;
        public final int height;

        CameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the camera with the given id (1 is the front camera on most phones) and asks for the
     * supported preview size closest to the wanted one. A camera that cannot be opened is logged
     * and left closed.
     */
    public synchronized void openCamera(int cameraId, CameraSize size, int frameRate) {
        // A second open while one camera is held does nothing, even for another id or size; close
        // first to switch.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogFacade.error(TAG, "openCamera " + cameraId + " failed: " + e);
            camera = null;
            return;
        }
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = CameraUtil.getPreviewSizes(camera);
        if (sizes != null && !sizes.isEmpty()) {
            Camera.Size best = sizes.get(0);
            for (Camera.Size candidate : sizes) {
                // Picks the size with the smallest sum of width and height gaps. Wanting 640x480
                // against 640x360 (gap 120) and 720x480 (gap 80) chooses 720x480. A tie keeps the
                // earlier size because the test is strict.
                if (Math.abs(candidate.width - size.width) + Math.abs(candidate.height - size.height)
                        < Math.abs(best.width - size.width) + Math.abs(best.height - size.height)) {
                    best = candidate;
                }
            }
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFrameRate(frameRate);
        camera.setParameters(parameters);
    }

    public synchronized void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogFacade.error(TAG, "startPreview failed: " + e);
        }
    }

    public synchronized void closeCamera() {
        if (camera == null) {
            return;
        }
        // Preview stops before release, and clearing the field lets isOpened report false and
        // openCamera open again.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public synchronized boolean isOpened() {
        return camera != null;
    }
}
