package com.syrenor.sdk.core.voip;

import android.content.Context;
import android.media.AudioManager;

/**
 * The audio session of the current call: communication mode while it runs.
 */
public class AudioSession {

    /** The session of the call in progress, or null. */
    public static AudioSession instance;

    private final AudioManager audioManager;
    private int savedMode = AudioManager.MODE_NORMAL;
    private boolean started;

    public AudioSession(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void start() {
        if (started || audioManager == null) {
            return;
        }
        savedMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        started = true;
    }

    public void stop() {
        if (!started || audioManager == null) {
            return;
        }
        audioManager.setMode(savedMode);
        started = false;
    }
}
