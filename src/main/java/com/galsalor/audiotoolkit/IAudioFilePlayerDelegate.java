package com.galsalor.audiotoolkit;

public interface IAudioFilePlayerDelegate {
    /**
     * Called once when a voice message file has been played to the end.
     */
    void notifyAudioFilePlayerFinished();
}
