/*
 * Full-screen welcome screen that plays a bundled video behind a thumbnail image and a skip
 * button. Opening the screen clears the show-video-guide preference, so it appears only once. The
 * thumbnail is the video's first frame and is hidden when rendering starts. The playback position
 * is saved on pause and restored on resume unless the video has finished. The skip button appears
 * after two seconds, opens MainActivity and finishes this screen.
 */
package com.ixvora.student;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.view.FullScreenVideoView;

public class WelcomeActivity extends AppCompatActivity implements
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
    private RelativeLayout container;
    private FullScreenVideoView videoView;
    private int playbackPosition;
    private boolean playbackCompleted;

    @Override
    protected void attachBaseContext(Context base)
    {
        // The wrapper sends only AUDIO_SERVICE lookups to the application context, so the audio
        // service the player gets is not tied to this activity's context.
        super.attachBaseContext(new ContextWrapper(base)
        {
            // The audio service is taken from the application context
            @Override
            public Object getSystemService(String name)
            {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen uses a translucent format, no title bar and fullscreen flags;
        // requestWindowFeature must run before setContentView, which is why the content view is
        // set after these calls.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // The flag is cleared before anything plays, so even if the user leaves early,
        // SplashActivity routes to MainActivity next time.
        AppPrefs.setShowVideoGuide(false);

        initViews();

        jumpButton.setOnClickListener(this::onJumpClicked);

        if (videoView != null)
        {
            startVideo();
        }
    }

    private void onJumpClicked(View view)
    {
        MainActivity.start(this);
        finish();
    }

    private void initViews()
    {
        container = (RelativeLayout) findViewById(R.id.container);
        // The video view is created from the application context and inserted at index 0, so it
        // draws beneath the thumbnail and the button found in the layout.
        videoView = new FullScreenVideoView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(params);
        container.addView(videoView,0);
        thumbnail = (AppCompatImageView) findViewById(R.id.iv_thumbail);
        jumpButton = (AppCompatButton) findViewById(R.id.btn_jump);
        // The skip button becomes visible 2000 ms after setup.
        new Handler().postDelayed(this::showJumpButton, 2000);
    }

    private AppCompatButton jumpButton;

    private void showJumpButton()
    {
        jumpButton.setVisibility(View.VISIBLE);
    }

    private void startVideo()
    {
        videoView.setKeepScreenOn(true);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        try
        {
            // The URI points to a raw resource of this package by its numeric id. If setting the
            // URI or the thumbnail throws, the exception is ignored and start() still runs.
            Uri video = Uri.parse("android.resource://"+ getPackageName() +"/2131689474");
            videoView.setVideoURI(video);
            thumbnail.setBackgroundDrawable(loadThumbnailFrame());
        }
        catch (Exception e)
        {
        }
        videoView.start();
        videoView.requestFocus();
    }

    private AppCompatImageView thumbnail;

    private Drawable loadThumbnailFrame()
    {
        Drawable thumbnailFrame = null;
        try
        {
            thumbnailFrame = extractVideoFrame(Uri.parse("android.resource://" +  getPackageName() +"/2131689474"));
        }
        catch (Exception ignored)
        {
        }
        return thumbnailFrame;
    }


    private Drawable extractVideoFrame(Uri uri) throws java.io.IOException
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(WelcomeActivity.this, uri);
        // The frame is taken at time 0; OPTION_PREVIOUS_SYNC picks the sync frame at or before
        // that time. The retriever is released before the bitmap is wrapped.
        Bitmap bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        retriever.release();
        Resources resources = getResources();
        return new BitmapDrawable(resources, bitmap);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The position is saved only when the view can pause; a saved position of 0 means onResume
        // will not restart playback.
        if (videoView.canPause())
        {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Example: if the video was paused at 3500 ms, onResume restarts it and seeks to 3500;
        // after completion, playbackCompleted stops it from restarting.
        if (!playbackCompleted && (playbackPosition != 0))
        {
            videoView.start();
            videoView.seekTo(playbackPosition);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (videoView != null)
        {
            // The listeners are cleared and the view is detached, so the player keeps no reference
            // back to this activity.
            stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnPreparedListener(null);
            videoView.setOnErrorListener(null);
            container.removeView(videoView);
            videoView = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        // The info listener is attached once the player is prepared, and it waits for the first
        // rendered frame.
        mediaPlayer.setOnInfoListener(this::onVideoInfo);
    }

    private boolean onVideoInfo(MediaPlayer mediaPlayer, int what, int extra)
    {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
        {
            // The thumbnail covers the view until real frames appear; after that, the view's
            // background is made transparent.
            thumbnail.setVisibility(View.GONE);
            videoView.setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        playbackCompleted = true;
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int i, int j)
    {
        stopPlayback();
        // Returning true marks the error as handled, so VideoView does not call onCompletion.
        return true;
    }

    private void stopPlayback()
    {
        try
        {
            // Any exception from stopPlayback is printed and ignored.
            videoView.stopPlayback();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
