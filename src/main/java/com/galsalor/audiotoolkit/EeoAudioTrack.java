/*
 * initPlayout opens a streaming 16-bit PCM AudioTrack on the voice-call stream, sized to the
 * platform's minimum buffer. startPlayout begins playback, write pushes PCM blocks into the track,
 * and stopPlayout stops and releases it. After stopPlayout, initPlayout must run again before the
 * track can be used.
 */
package com.galsalor.audiotoolkit;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import cn.galsalor.classin.logger.EOLogger;

/**
 * Java speaker path of EeoAudioManager (used when OpenSL ES is not): an AudioTrack on the
 * voice-call stream.
 */
public class EeoAudioTrack {

    private static final String TAG = "EeoAudioTrack";

    private final Context context;
    private AudioTrack audioTrack;
    private long nativeApm;

    public EeoAudioTrack(Context context) {
        this.context = context;
    }

    public boolean initPlayout(int sampleRate, int channels, long apm) {
        nativeApm = apm;
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for an unsupported rate or channel setup.
        // Zero is rejected as well.
        if (minBuffer <= 0) {
            EOLogger.e(TAG, "initPlayout: bad buffer size " + minBuffer);
            return false;
        }
        try {
            // In MODE_STREAM, data is supplied through write after play. The buffer is exactly the
            // platform minimum.
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            EOLogger.e(TAG, e);
            audioTrack = null;
            return false;
        }
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public boolean startPlayout() {
        if (audioTrack == null) {
            return false;
        }
        try {
            audioTrack.play();
        } catch (IllegalStateException e) {
            EOLogger.e(TAG, e);
            return false;
        }
        // Success means the track reports PLAYSTATE_PLAYING after play, not just that play did not
        // throw.
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /** Plays one block of PCM. */
    public int write(byte[] data) {
        // Returns the byte count written or AudioTrack's negative error code, and -1 when no track
        // is open. In streaming mode this write blocks until every byte has been queued.
        return audioTrack == null ? -1 : audioTrack.write(data, 0, data.length);
    }

    public boolean stopPlayout() {
        if (audioTrack == null) {
            return false;
        }
        // A failed stop is only logged; the track is still released and the method returns true.
        try {
            audioTrack.stop();
        } catch (IllegalStateException e) {
            EOLogger.e(TAG, e);
        }
        audioTrack.release();
        audioTrack = null;
        return true;
    }
}
