package com.syrenor.sdk.core.voip;

/**
 * Receives screen frames that the video engine hands back for sending.
 */
public interface ScreenCaptureAndroid {
    void onScreenData(byte[] data, int timestamp, int width, int height);
}
