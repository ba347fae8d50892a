package com.syrenor.sdk.media;

/**
 * Supplies audio the app wants sent in a call instead of the microphone.
 */
public interface AudioDataProvider {
    byte[] provideAudio();
}
