package com.syrenor.sdk.core.voip;

import android.graphics.Rect;

/**
 * A call in progress, kept by call id: the rectangle its remote video is drawn in.
 */
public class VoipCall {

    private final String callId;
    private Rect videoRect;

    public VoipCall(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public Rect getVideoRect() {
        return videoRect;
    }

    public void setVideoRect(Rect rect) {
        this.videoRect = new Rect(rect);
    }

    public void release() {
        videoRect = null;
    }
}
