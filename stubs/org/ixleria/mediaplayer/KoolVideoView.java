/* Stand-in for the video player library (org.ixleria.mediaplayer): not the real player; a plain stand-in that decodes nothing and keeps a playback clock. */
package org.ixleria.mediaplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video view. The stand-in decodes and draws nothing: it reads the source's length when the
 * platform can tell it, reports itself prepared, and keeps a playback clock that runs at the set
 * speed while playing and completes at the end.
 */
public class KoolVideoView extends FrameLayout implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private Uri videoUri;
    private String token;
    private String cacheDir;
    private long timestamp;
    private float speed = 1f;
    private boolean backgroundPlay;
    private int duration;
    private int positionAtStart;
    private long startedAt;
    private boolean playing;
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (playing && duration > 0 && getCurrentPosition() >= duration) {
                positionAtStart = duration;
                playing = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(KoolVideoView.this, duration);
                }
            } else if (playing) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public KoolVideoView(Context context) {
        this(context, null);
    }

    public KoolVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void enableBackgroundPlay(boolean enable) {
        backgroundPlay = enable;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        playing = false;
        prepared = false;
        positionAtStart = 0;
        duration = readDuration(uri);
        handler.post(() -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(KoolVideoView.this, (int) timestamp);
            }
        });
    }

    private int readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(getContext(), uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    public void setSpeed(float speed) {
        if (playing) {
            positionAtStart = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.post(completionCheck);
    }

    @Override
    public void pause() {
        if (playing) {
            positionAtStart = getCurrentPosition();
            playing = false;
        }
    }

    public void stopPlayback() {
        pause();
        prepared = false;
        positionAtStart = 0;
        handler.removeCallbacks(completionCheck);
    }

    @Override
    public void seekTo(int positionMs) {
        positionAtStart = duration > 0 ? Math.max(0, Math.min(positionMs, duration)) : Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return positionAtStart;
        }
        int position = positionAtStart + (int) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public boolean canSeekForward() {
        return prepared;
    }

    @Override
    public void setLogLevel(int level) {
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
