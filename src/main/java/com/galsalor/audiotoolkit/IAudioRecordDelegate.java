package com.galsalor.audiotoolkit;

public interface IAudioRecordDelegate {
    /**
     * Receives one block of recorded (processed) microphone audio.
     */
    boolean sendData(byte[] data);

    /**
     * Receives the current microphone level.
     */
    void setMicphoneVolume(float volume);
}
