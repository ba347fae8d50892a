package com.syrenor.sdk.core.voip;

/**
 * Receives camera frames that the video engine hands back for sending.
 */
public interface VideoCaptureAndroid {
    void onCaptureData(byte[] data, int length, long timestamp);
}
