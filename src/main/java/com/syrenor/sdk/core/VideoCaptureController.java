/*
 * Connects a CallService to a local camera capture device. The constructor registers a Binder
 * callback stub, and the service drives capture through its methods: onDevices allocates a camera,
 * getResult starts capture, getState stops it, onStatus passes a handle, onStart releases the
 * device, and onStop sends one screen frame. captureDevice is shared state: it is set by onDevices
 * and cleared by onStart. The public setters store preview views, the frame callback and the
 * paused flag, and apply them immediately only if a device already exists. Calls that arrive
 * before a device is allocated return -1 or do nothing.
 */
package com.syrenor.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.VideoFrame;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.CallService;
import com.syrenor.sdk.core.callback.CallServiceCallback;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.video.PreviewFrameCallback;
import com.syrenor.sdk.core.video.RPCVideoCaptureDeviceInfoAndroid;
import com.syrenor.sdk.core.video.VideoCapture2;
import com.syrenor.sdk.core.voip.AndroidVideoCaptureDevice;
import com.syrenor.sdk.voip.video.ECCaptureView;

import java.util.List;

public class VideoCaptureController {

    private static final String TAG = Logger.getTag(VideoCaptureController.class);
    private VideoCapture2 captureDevice;
    private RPCVideoCaptureDeviceInfoAndroid captureDeviceInfo;
    private SurfaceView surfaceView;
    private TextureView textureView;
    private Activity activity;
    /**
     * Starts true, so capture begins paused until setPaused(false). It is passed to startCapture
     * and reset to true by getState.
     */
    private boolean paused = true;
    /**
     * Changed only by refreshNeedsPrepare and read only when capture starts in getResult.
     */
    private boolean needsPrepare = false;
    private CallService service;
    MediaProjectionManager mediaProjectionManager;
    private PreviewFrameCallback frameCallback;
    private boolean useVideoFilter = false;

    private ECVoIPSetupManager.FrameProvider captureSourceProvider;

    public VideoCaptureController(CallService service) {
        this.mediaProjectionManager = (MediaProjectionManager) CoreState.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.service = service;
        try {
            // A failed registration is only logged, so the controller exists but the service will
            // not drive it.
            this.service.registerCallback(callback);
        } catch (RemoteException e) {
            Logger.e(TAG, e, "get RemoteException");
        }
        Logger.d(TAG, "VideoCaptureController init");
    }

    /**
     * These methods read and write the controller's fields directly whenever the service invokes
     * them.
     */
    protected final CallServiceCallback callback = new CallServiceCallback.Stub() {


        @Override
        public boolean onDevices(int facing, long modelId, String manufacturer, List<AndroidVideoCaptureDevice> devices) throws RemoteException {
            Logger.d(TAG, "allocateCamera use videofilter " + useVideoFilter);
            // The device info object is created on the first allocation and reused afterwards.
            if (captureDeviceInfo == null) {
                captureDeviceInfo = new RPCVideoCaptureDeviceInfoAndroid();
            }
            // A null result means no camera could be allocated for the requested facing and model.
            captureDevice = captureDeviceInfo.allocateCamera(facing, modelId, manufacturer, devices, service);

            if (captureDevice != null) {
                captureDevice.setUseVideoFilter(useVideoFilter);
            }

            boolean isAvailable = captureDevice != null;

            // Only an ECCaptureView preview is told about the allocation failure; other views get
            // no notice.
            if (!isAvailable && surfaceView instanceof ECCaptureView) {
                ((ECCaptureView) surfaceView).onCameraAllocationFailed();
            }

            return isAvailable;
        }

        @Override
        public int getResult(int width, int height, int framerate) throws RemoteException {
            Logger.d(TAG, "startCapture");
            // Returns -1 when no device has been allocated.
            if (captureDevice == null) {
                return -1;
            }
            // Reattaches the frame callback and preview view, so a device allocated after
            // setPreview still receives them before it starts.
            setCaptureSurface();
            if (needsPrepare) {
                captureDevice.prepare();
            }
            // The current paused flag is passed so capture can start in a paused state.
            return captureDevice.startCapture(width, height, framerate, paused);
        }

        @Override
        public int getState() throws RemoteException {
            Logger.d(TAG, "stopCapture");
            if (captureDevice == null)
                return -1;
            // Resets paused so the next start begins paused again unless setPaused(false) is
            // called first.
            paused = true;
            return captureDevice.stopCapture();
        }

        @Override
        public void onStatus(int handle) throws RemoteException {
            if (captureDevice != null) {
                captureDevice.setHandle(handle);
            }
        }

        @Override
        public void onStart() throws RemoteException {
            Logger.d(TAG, "release VIDEO CAPTURE");
            if (captureDevice != null) {
                captureDevice.release();
                // Cleared so later start, stop and handle calls see no device.
                captureDevice = null;
            }
        }

        // Sends one screen frame, taken from the frame provider if one is set, else from the activity's drawing cache.
        @Override
        public void onStop() throws RemoteException {
            if (activity == null) {
                Logger.e(TAG, "beginScreenCapture error");
                return;
            }

            if (captureSourceProvider != null) {
                VideoFrame videoFrame = captureSourceProvider.nextFrame();
                if (videoFrame == null) return;
                // Frames with null or zero-length data are dropped without sending.
                if (null != videoFrame.getData() && videoFrame.getData().length != 0) {
                    service.sendData(videoFrame.getData(), videoFrame.getData().length, videoFrame.getWidth(), videoFrame.getHeight());
                }
            } else {
                // Falls back to the decor view's drawing cache, which is converted at its full
                // size into YUV 4:2:0 before sending.
                activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
                Bitmap bitmap = activity.getWindow().getDecorView().getDrawingCache();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                byte[] data = CaptureDataUtils.bitmapToYuv(w, h, bitmap);

                service.sendData(data, data.length, w, h);
            }
        }

    };

    /**
     * Either view may be null. If both are given, the texture view takes precedence when the
     * surface is applied.
     */
    public void setPreview(SurfaceView surfaceView, TextureView textureView) {
        this.surfaceView = surfaceView;
        this.textureView = textureView;
        setCaptureSurface();
    }

    public void setFrameCallback(PreviewFrameCallback frameCallback) {
        Logger.d(TAG, "setOnCameraPreviewFrameCallback --" + frameCallback);
        // Stored so setCaptureSurface can reapply it to a device allocated later.
        this.frameCallback = frameCallback;
        if (captureDevice != null) {
            captureDevice.setPreviewFrameCallback(frameCallback);
        }
    }

    public void refreshNeedsPrepare() {
        // Evaluates to false when no device exists, so it only reflects a device's needs once one
        // has been allocated.
        this.needsPrepare = captureDevice != null && captureDevice.isPrepareNeeded();
    }

    public void setPaused(boolean pause) {
        this.paused = pause;
        if (captureDevice != null) {
            captureDevice.setPaused(pause);
        }

    }

    private void setCaptureSurface() {
        // Works on a local copy, so the null check and the calls below use the same device
        // reference.
        VideoCapture2 capture = captureDevice;
        if (capture == null) {
            Logger.d(TAG, "setCaptureSurface fail , Capture interface null.");
            return;
        }

        capture.setPreviewFrameCallback(frameCallback);

        // The filter flag is set again here so a device prepared for a texture view gets the
        // controller's current setting.
        if (textureView != null) {
            capture.setUseVideoFilter(useVideoFilter);
            capture.setTextureView(textureView);
        } else if (surfaceView != null && captureDevice != null) {
            captureDevice.setSurfaceView(surfaceView);
        }
    }
}
