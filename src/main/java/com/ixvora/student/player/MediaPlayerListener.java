/*
 * Callbacks a player sends for errors, readiness, buffering progress and completion; onError hands
 * an ErrorEvent back to the caller.
 */
package com.ixvora.student.player;

import org.ixleria.mediaplayer.IMediaPlayer;

public interface MediaPlayerListener {
    ErrorEvent onError(IMediaPlayer mp, int platform, int errType, Object errMsg);
    void onPrepared(IMediaPlayer mp);
    void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i, int position);
    void onCompletion(IMediaPlayer iMediaPlayer);
}
