/* Stand-in for the video player library (org.ixleria.mediaplayer): not the real player; a plain stand-in that decodes nothing and keeps a playback clock. */
package org.ixleria.mediaplayer;

/** A media player and its callbacks. */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp, int timestamp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp, int curPosition);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int platform, int errType, Object errMsg);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void start();

    void pause();

    void seekTo(int positionMs);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void setLogLevel(int level);
}
