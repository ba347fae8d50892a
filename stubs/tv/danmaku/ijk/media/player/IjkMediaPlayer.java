// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, not served by the registry). It decodes
// nothing: it keeps the play state, position, speed and volume its callers set, and the position
// advances with the clock while playing.
package tv.danmaku.ijk.media.player;

import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    private boolean playing;
    private long position;
    private long startedAt;
    private float speed = 1f;
    private float volume = 1f;

    /**
     * There are no native libraries to load.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
    }

    /**
     * Nothing is decoded, so the length of the media is unknown.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
        volume = left;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    @Override
    public void release() {
        playing = false;
    }
}
