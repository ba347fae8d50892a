// Stand-in for the IjkVideoView widget of ijkplayer's sample (not part of the published library).
// It shows nothing: setting a URI makes a stand-in player that is reported prepared; start, pause,
// seek and the listeners work through that player.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds one IjkMediaPlayer at a time and forwards start, pause, seek and position calls to it,
 * giving 0 or -1 when none exists; unlike the sample widget, it draws no video, the stored aspect
 * ratio changes nothing, and only the prepared listener is ever called, posted through the view's
 * message queue and skipped if another URI replaced that player.
 */
public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer mediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private int aspectRatio;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    /**
     * A new stand-in player is made for the URI and reported prepared on the next frame.
     */
    public void setVideoURI(Uri uri) {
        release(true);
        mediaPlayer = new IjkMediaPlayer();
        final IjkMediaPlayer player = mediaPlayer;
        post(new Runnable() {
            @Override
            public void run() {
                if (player == mediaPlayer && onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
            }
        });
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? -1 : (int) mediaPlayer.getDuration();
    }

    public void changeAspectRaito(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void stopPlayback() {
        release(true);
    }

    public void suspend() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
