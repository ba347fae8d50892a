/*
 * Once the player is prepared, applies the stored volume and clears the error layout. On the first
 * preparation of a load it restores the saved position and marks cached videos. It then syncs the
 * cover, duration and play/pause buttons with the player and applies the requested playback
 * status.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.VideoCacheHolder;

import com.galsalor.video_cache.HttpProxyCacheServer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentVideoPreparedListener implements IMediaPlayer.OnPreparedListener {
    final DocumentVideoView videoView;

    DocumentVideoPreparedListener(DocumentVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The same mediaVoice value is used for both channels.
        mp.setVolume(videoView.mediaVoice, videoView.mediaVoice);
        if (videoView.isErrorLayoutShown()) {
            videoView.getErrorLayout().setVisibility(View.GONE);
        }

        // Runs only while loaded is false; setLoad(true) is called before seeking to playPosition.
        if (!videoView.loaded) {
            videoView.setLoad(true);
            videoView.seekToPosition(videoView.playPosition);

            HttpProxyCacheServer proxyServer = VideoCacheHolder.INSTANCE.getProxyServer();
            // The cache is checked on the resolved URL. A cached file fills the secondary progress
            // of both progress bars to 100.
            boolean isCache = proxyServer.isCached(DocumentVideoView.resolveVideoUrl(videoView, videoView.videoUrl));

            if (isCache) {
                videoView.belowProgress.setSecondaryProgress(100);
                videoView.documentProgress.setSecondaryProgress(100);
                EOLogger.i("document", "视频有缓存" + DocumentVideoView.resolveVideoUrl(videoView, videoView.videoUrl));
            } else {
                EOLogger.i("document", "视频没有缓存" + DocumentVideoView.resolveVideoUrl(videoView, videoView.videoUrl));
            }
        }
        if (videoView.videoView.isPlaying() && videoView.coverImage.getVisibility() == View.VISIBLE) {

            videoView.coverImage.setVisibility(View.GONE);
        }
        videoView.durationText.setText(videoView.getDocumentUtils().formatTime(videoView.videoView.getDuration()));
        videoView.floatingDurationText.setText(videoView.getDocumentUtils().formatTime(videoView.videoView.getDuration()));
        // Visibility follows isPlaying at this moment, before playbackStatus is applied below.
        videoView.playButton.setVisibility(videoView.videoView.isPlaying() ? View.GONE : View.VISIBLE);
        videoView.pauseButton.setVisibility(videoView.videoView.isPlaying() ? View.VISIBLE : View.GONE);

        videoView.floatingPlayButton.setVisibility(videoView.videoView.isPlaying() ? View.GONE : View.VISIBLE);
        videoView.floatingStopButton.setVisibility(videoView.videoView.isPlaying() ? View.VISIBLE : View.GONE);

        // Status 0 calls showCover(false), 1 plays and 2 pauses; any other value does nothing.
        switch (videoView.playbackStatus) {
            case 0:
                videoView.showCover(false);
                break;
            case 1:
                videoView.play(false);
                break;
            case 2:
                videoView.pause(false);
                break;
        }
    }
}
