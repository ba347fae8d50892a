/*
 * Receives capture data over Binder and passes it to the capture objects held by this instance.
 * sendAudio feeds the video capture, either directly or after gathering chunks into one frame
 * buffer, while sendData feeds the screen capture. Each target is read into a local, and the call
 * does nothing when that target is null. registerCallback keeps one listener, and the static
 * captureCallback relays every call it gets to the listener of the most recently constructed
 * instance.
 */
package com.syrenor.sdk.core.callback;

import android.os.RemoteException;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.voip.AndroidVideoCaptureDevice;
import com.syrenor.sdk.core.voip.ScreenCaptureAndroid;
import com.syrenor.sdk.core.voip.VideoCaptureAndroid;

import java.util.List;

/**
 * 视频/屏幕采集数据转发, 采集回调经 {@link CallServiceCallback} 转给已注册的监听
 */
public class VideoRpc extends CallService.Stub {
    private final static String TAG = Logger.getLogTag(VideoRpc.class);
    protected static VideoRpc instance;
    private CallServiceCallback captureListener;

    /**
     * State for sendAudio's chunked path. frameBuffer is reallocated whenever a call announces a
     * size different from frameSize, which drops any chunks already copied. chunkIndex counts the
     * chunks copied since the last reset.
     */
    private int frameSize = 0;
    private int chunkIndex = 0;
    private byte[] frameBuffer;

    private ScreenCaptureAndroid screenCapture;
    private VideoCaptureAndroid videoCapture;

    public VideoRpc() {
        super();
        instance = this;
    }

    @Override
    public int startCall(final long userId, final int deviceId, final int captureId) {
        return -1;
    }

    @Override
    public void sendAudio(final byte[] buf, final int lenOrOffset, final long timestamp, final boolean sendOrChunk) {
        final VideoCaptureAndroid capture = videoCapture;
        if (capture != null) {
            // 超大帧分块传入: 先按块拼接, 最后一块到达后整帧投递
            if (lenOrOffset >= 2147483547) {
                synchronized (Object.class) {
                    // Every lenOrOffset in this branch, from 2147483547 to 2147483647, divided by
                    // 1073741773 gives 2, so index is 2 here.
                    int index = lenOrOffset / 1073741773;
                    if (frameBuffer == null || frameSize != lenOrOffset) {
                        frameBuffer = new byte[lenOrOffset];
                        frameSize = lenOrOffset;
                    }
                    // Computed in long because a chunkIndex of 3 gives 3221225319, beyond the int
                    // range. fitsInFrame then rejects it, and since any accepted offset ends
                    // within frameBuffer.length, the int casts below cannot overflow.
                    final long offset = (long) (sendOrChunk ? chunkIndex : index) * 1073741773;
                    // A null chunk, or one that would start before 0 or run past the buffer, ends
                    // the call: nothing is delivered and chunkIndex goes back to 0.
                    if (!fitsInFrame(buf, offset)) {
                        chunkIndex = 0;
                        return;
                    }
                    if (sendOrChunk) {
                        System.arraycopy(buf, 0, frameBuffer, (int) offset, buf.length);
                        chunkIndex++;
                    } else {
                        System.arraycopy(buf, 0, frameBuffer, (int) offset, buf.length);
                        chunkIndex = 0;
                        videoCapture.onCaptureData(frameBuffer, lenOrOffset, timestamp);
                    }
                }
            } else {
                chunkIndex = 0;
                capture.onCaptureData(buf, lenOrOffset, timestamp);
            }
        }
    }

    private boolean fitsInFrame(final byte[] chunk, final long offset) {
        return chunk != null && frameBuffer != null && offset >= 0
            && offset + chunk.length <= frameBuffer.length;
    }

    @Override
    public void registerCallback(final CallServiceCallback callback) {
        captureListener = callback;
    }

    @Override
    public void sendData(final byte[] stream, final int timestamp, final int width, final int height) throws RemoteException {
        final ScreenCaptureAndroid capture = screenCapture;
        if (capture != null) {
            capture.onScreenData(stream, timestamp, width, height);
        }
    }

    @Override
    public void endCall(final long callId) {
    }

    /**
     * Relays to instance.captureListener, so a VideoRpc must be constructed and given a listener
     * through registerCallback before any call arrives. The results of onDevices, getResult and
     * getState come back from that listener unchanged.
     */
    private final static CallServiceCallback captureCallback = new CallServiceCallback.Stub() {
        @Override
        public boolean onDevices(final int count, final long deviceId, final String cp, final List<AndroidVideoCaptureDevice> names)
            throws RemoteException {
            return instance.captureListener.onDevices(count, deviceId, cp, names);
        }

        @Override
        public int getResult(final int w, final int h, final int frame) throws RemoteException {
            return  instance.captureListener.getResult(w, h, frame);
        }

        @Override
        public int getState() throws RemoteException {
            return  instance.captureListener.getState();
        }

        @Override
        public void onStatus(final int frameRate) throws RemoteException {
             instance.captureListener.onStatus(frameRate);
        }

        @Override
        public void onStart() throws RemoteException {
             instance.captureListener.onStart();
        }

        @Override
        public void onStop() throws RemoteException {
            instance.captureListener.onStop();
        }
    };
}
