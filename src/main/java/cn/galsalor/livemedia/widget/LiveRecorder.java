/*
 * TextureView that runs a camera preview and feeds its NV21 frames to a video encoder, whose
 * output reaches OnVideoDataListener through EncoderFrameForwarder. When the texture becomes
 * available, the bitrate is derived from the crop size and openCamera sets up the encoder and
 * camera. Each preview frame is thinned to about 15 per second, rotated to the display
 * orientation, scaled to the crop size and encoded. Destroying the texture releases the camera and
 * encoder, and a camera error reopens the camera on the next texture update.
 */
package cn.galsalor.livemedia.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.galsalor.classin.logger.EOLogger;

import eeo.cn.videocodec.YuvUtils;
import eeo.cn.videocodec.encoder;

import java.io.IOException;
import java.util.List;

public class LiveRecorder extends TextureView implements Camera.ErrorCallback, Camera.PreviewCallback, TextureView.SurfaceTextureListener {

    public interface OnVideoDataListener {
        void onVideoFrame(byte[] bytes);
    }

    /**
     * The preview is always requested at 640x480; onPreviewFrame and rotateFrame assume these
     * dimensions.
     */
    private final int previewWidth = 640;
    private final int previewHeight = 480;
    private final int frameRate = 15;

    private Camera camera;

    private encoder encoder;
    private int bitrate;
    private int cameraId;
    /**
     * Crop (output) size, kept to multiples of 16; volatile because resetCropSize may change it
     * while preview callbacks read it.
     */
    private volatile int width;
    private volatile int height;
    OnVideoDataListener videoDataListener;
    /**
     * Degrees chosen by setCameraDisplayOrientation; the same value selects the rotation applied
     * to each frame.
     */
    private int displayOrientation;
    private boolean needReopen = false;
    /**
     * Set to the upper end of the applied fps range divided by 1000, so 30000 gives 30.
     */
    private int frameIntervalDivisor = 15;//预览帧率，高于15时按比例丢帧

    /**
     * True while resetCropSize updates the size; onPreviewFrame skips frames during that time so
     * it never scales to a half-updated size.
     */
    private volatile boolean cropping;


    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public static class RecorderInfo {
        public int[] previewSize;
        public int[] cropSize;
        public int bitrate;

        public RecorderInfo(int[] previewSize, int[] cropSize, int bitrate) {
            this.previewSize = previewSize;
            this.cropSize = cropSize;
            this.bitrate = bitrate;
        }
    }

    /**
     * previewSize is the fixed camera size; cropSize is the current encoded size.
     */
    public RecorderInfo getRecorderInfo() {
        int[] previewSize = new int[]{previewWidth, previewHeight};
        int[] cropSize = new int[]{width, height};
        return new RecorderInfo(previewSize, cropSize, bitrate);
    }

    /**
     * Counts every preview callback, dropped ones included, and drives the throttle in
     * onPreviewFrame.
     */
    long frameCounter = 0;

    public boolean isOppened() {
        return camera != null;
    }

    public LiveRecorder(Context context, int cameraId, int w, int h) {
        this(context, null);
        this.cameraId = cameraId;
        // Each side is rounded down to a multiple of 16, so 330x250 becomes 320x240.
        this.width = (w / 16) * 16;
        this.height = (h / 16) * 16;
    }


    /**
     * Returns true if any camera's facing value equals index, so callers pass CAMERA_FACING_FRONT
     * or CAMERA_FACING_BACK.
     */
    private boolean hasCamera(int index) {
        int camCount = Camera.getNumberOfCameras();
        for (int j = 0; j < camCount; j++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(j, cameraInfo);
            if (cameraInfo.facing == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the sensor mounting angle with the screen rotation; outside an Activity the screen
     * is taken as rotated 270 degrees. Example: a front camera mounted at 270 with rotation 0
     * gives (270+0)%360 = 270, mirrored to (360-270)%360 = 90; a back camera mounted at 90 gives
     * (90-0+360)%360 = 90.
     */
    private void setCameraDisplayOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 270;
        if (getContext() instanceof Activity) {
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        displayOrientation = result;

        camera.setDisplayOrientation(result);

    }

    /**
     * Skipped when the texture is not yet available, since the preview needs its SurfaceTexture.
     */
    private void setParameters(Camera camera) throws IOException {
        if (camera == null || !isAvailable()) return;
        camera.setPreviewTexture(getSurfaceTexture());
        Camera.Parameters parameters = this.camera.getParameters();
        parameters.setPreviewSize(previewWidth, previewHeight);

        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        if (fpsRanges != null) {
            // Picks the first supported range whose maximum is 15 fps; if none matches, the
            // camera's default range stays.
            for (int[] fpsRange : fpsRanges) {
                if (fpsRange[1] == 15000) {
                    parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
                    break;
                }
            }
        }

        parameters.setPreviewFormat(ImageFormat.NV21);
        setCameraDisplayOrientation(camera);
        int[] range = new int[2];
        // Reads the range back from the parameters, so frameIntervalDivisor reflects whichever
        // range will be applied.
        parameters.getPreviewFpsRange(range);
        frameIntervalDivisor = range[1] / 1000;
        camera.setParameters(parameters);
        // From here on, preview frames arrive in onPreviewFrame and errors arrive in onError.
        camera.setPreviewCallback(this);
        camera.setErrorCallback(this);
    }

    /**
     * 预览帧回调，按帧率丢帧后旋转、缩放并送入编码器
     *
     * @param raw 原始数据
     */
    @Override
    public void onPreviewFrame(byte[] raw, Camera camera) {
        frameCounter++;
        // With a divisor above 15, frame n is kept only when n*15 mod divisor is below 15.
        // Example: a divisor of 30 keeps even frames (30 mod 30 = 0) and drops odd ones (15 mod 30
        // = 15), halving 30 fps to 15.
        if (frameIntervalDivisor > 15 && (frameCounter * 15) % frameIntervalDivisor >= 15) return;

        if (cropping) return;
        if (videoDataListener != null) {
            raw = rotateFrame(raw);
            // After a 90 or 270 degree rotation the frame is 480 wide and 640 high, so the scale
            // source size swaps.
            int w = displayOrientation == 90 || displayOrientation == 270 ? 480 : 640;
            int h = displayOrientation == 90 || displayOrientation == 270 ? 640 : 480;
            raw = YuvUtils.scaleNV21(raw, w, h, width, height);
            encoder.sendRawData(raw, width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int surfaceWidth, int surfaceHeight) {
        EOLogger.d("EEOVideoRecorder", "onSurfaceTextureAvailable ");
        //依据裁剪区域计算码率
        this.bitrate = calculateBitrate(width, height);
        // The camera is opened here because setParameters needs the SurfaceTexture that now
        // exists.
        openCamera(cameraId);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int surfaceWidth, int surfaceHeight) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Camera and encoder are freed together; returning false leaves releasing the
        // SurfaceTexture to its owner.
        releaseCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Reopens after a camera error, using the camera id last opened.
        if (needReopen) {
            needReopen = false;
            openCamera(cameraId);
        }
    }

    /**
     * 支持OpenCamera 参数
     * {@code Camera.CameraInfo.CAMERA_FACING_FRONT}  前置
     * {@code Camera.CameraInfo.CAMERA_FACING_BACK}   后置
     *
     * @param cameraIndex 摄像头索引
     */
    public boolean openCamera(int cameraIndex) {
        // Returns false without touching the camera when the CAMERA permission has not been
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        this.cameraId = cameraIndex;
        // Releasing first deletes the encoder and frees any open camera, so openCamera can be
        // called again to change cameras.
        releaseCamera();

        try {
            // The encoder is recreated before the camera starts delivering frames.
            encoder.initEncoder();
            if (hasCamera(this.cameraId)) {
                camera = Camera.open(this.cameraId);
                setParameters(camera);
                if (camera != null) {
                    camera.startPreview();
                    if (cameraIndex == Camera.CameraInfo.CAMERA_FACING_BACK)
                        camera.cancelAutoFocus();
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            releaseCamera();
            return false;
        }
    }

    /**
     * Callbacks are detached before the preview stops and the camera is released; the field is
     * nulled so isOppened reports false.
     */
    public void releaseCamera() {
        encoder.deleteEncoder();
        if (camera != null) {
            camera.setErrorCallback(null);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onError(int error, Camera camera) {
        EOLogger.e("EEOVideoRecorder", "onError %d , 注意！ 注意! 注意！ 有人打开外置相机了", error);
        // Only flags the reopen; onSurfaceTextureUpdated performs it.
        needReopen = true;
    }

    /**
     * 更改裁剪区域
     *
     * @param w 裁剪宽度
     * @param h 裁剪高度
     */
    public synchronized void resetCropSize(int w, int h) {
        // Both sides are rounded down to multiples of 16; if either exceeds the 640x480 preview,
        // the size from YuvUtils.computeSize replaces them. The bitrate then follows the new size.
        try {
            cropping = true;
            width = (w / 16) * 16;
            height = (h / 16) * 16;
            int[] newSize = YuvUtils.computeSize(previewWidth, previewHeight, width, height);
            if (width > previewWidth || height > previewHeight) {
                width = newSize[0];
                height = newSize[1];
            }
            bitrate = calculateBitrate(width, height);
            cropping = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnVideoDataListener(OnVideoDataListener listener) {
        videoDataListener = listener;
    }

    private void registerTextureListener() {
        setSurfaceTextureListener(this);
    }

    /**
     * Grows with the square root of the pixel count: 320x240 gives sqrt(76800) * 0.4 = 110.85,
     * truncated to 110.
     */
    private int calculateBitrate(int w, int h) {
        return (int) (Math.sqrt((double) w * (double) h) * 0.4D);
    }

    private int alignTo16(int s) {
        return (s / 16) * 16;
    }

    public LiveRecorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults to a 320x240 crop on the front camera; the encoder reports its output through
     * EncoderFrameForwarder.
     */
    public LiveRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = alignTo16(320);
        height = alignTo16(240);
        cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        needReopen = false;
        encoder = new encoder(new EncoderFrameForwarder(this));
        frameCounter = 0;
        registerTextureListener();
    }

    /**
     * Rotates the 640x480 NV21 frame by displayOrientation; 0 or any other value returns the frame
     * unchanged.
     */
    private byte[] rotateFrame(byte[] data) {
        switch (displayOrientation) {
            case 90:
                data = YuvUtils.rotateNV21By90(data, previewWidth, previewHeight);
                break;
            case 180:
                data = YuvUtils.rotateNV21By180(data, previewWidth, previewHeight);
                break;
            case 270:
                data = YuvUtils.rotateNV21By270(data, previewWidth, previewHeight);
                break;
        }
        return data;
    }
}
