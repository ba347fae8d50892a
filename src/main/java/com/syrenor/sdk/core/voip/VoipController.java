package com.syrenor.sdk.core.voip;

import android.media.AudioManager;

/**
 * Audio routing of the call in progress.
 */
public class VoipController {

    private int streamType = AudioManager.STREAM_VOICE_CALL;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
