/*
 * Runs once the audio source is prepared: it applies the stored volume and hides the error layout.
 * On the first preparation only, it seeks to the saved position and fills the secondary progress
 * bars when the proxy already caches the file. It then sets both duration labels and the play and
 * pause buttons in the bottom and floating bars from the player's state. Finally it replays the
 * recorded playbackStatus (0 reset, 1 start, 2 pause), so a re-prepared player returns to the
 * view's state.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.VideoCacheHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentAudioPreparedListener implements IMediaPlayer.OnPreparedListener{
    final DocumentAudioView target;

    DocumentAudioPreparedListener(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // mediaVoice is applied to both channels so a newly prepared player keeps the view's
        // volume.
        iMediaPlayer.setVolume(target.mediaVoice,target.mediaVoice);
        if (target.isErrorLayoutShown()) {
            target.getErrorLayout().setVisibility(View.GONE);
        }
        // The loaded flag limits the seek and cache check to the first preparation; later
        // preparations skip them.
        if (!target.loaded) {
            target.setLoad(true);
            target.seekToPosition(target.playPosition);
            if (VideoCacheHolder.INSTANCE.getProxyServer()!=null) {
                // a fully cached file shows a full buffer bar
                if (VideoCacheHolder.INSTANCE.getProxyServer().isCached(target.getCachedUrl(target.audioUrl))) {
                    target.bottomProgressBar.setSecondaryProgress(100);
                    target.documentProgressBar.setSecondaryProgress(100);
                    EOLogger.i("document", "视频有缓存" + target.getCachedUrl(target.audioUrl));
                }else{
                    EOLogger.i("document", "视频没有缓存" + target.getCachedUrl(target.audioUrl));
                }
            }
        }
        target.bottomDurationView.setText(target.getDocumentUtils().formatTime(target.player.getDuration()));
        target.floatDurationView.setText(target.getDocumentUtils().formatTime(target.player.getDuration()));
        target.bottomPlayButton.setVisibility(target.player.isPlaying() ? View.GONE : View.VISIBLE);
        target.bottomPauseButton.setVisibility(target.player.isPlaying() ? View.VISIBLE : View.GONE);
        target.floatPlayButton.setVisibility(target.player.isPlaying() ? View.GONE : View.VISIBLE);
        target.floatStopButton.setVisibility(target.player.isPlaying() ? View.VISIBLE : View.GONE);
        // Any status other than 0, 1 or 2 leaves the player as it is.
        switch(target.playbackStatus) {
        case 0:
            target.resetPlayer(false);
            break;
        case 1:
            target.startPlayback(false);
            break;
        case 2:
            target.pausePlayback(false);
            break;
        default:
            break;
        }
    }
}
