/*
 * Callback that sets the playback volume of one remote user's audio by user ID.
 */
package com.galsalor.audiotoolkit;

public interface IAudioPlayerDelegate {
    void setRemoteAudioVolume(long userID, float volume);
}
