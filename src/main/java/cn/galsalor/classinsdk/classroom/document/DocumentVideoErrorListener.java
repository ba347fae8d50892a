/*
 * On a player error, schedules handler message 3 for 3000 ms later, shows the error layout if it
 * is hidden, and logs a reconnection, then returns false.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentVideoErrorListener implements IMediaPlayer.OnErrorListener {
    final DocumentVideoView videoView;

    DocumentVideoErrorListener(DocumentVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {

        videoView.handler.sendEmptyMessageDelayed(3, 3000);

        if (!videoView.isErrorLayoutShown()) {
            videoView.getErrorLayout().setVisibility(View.VISIBLE);
        }
        EOLogger.e("document", "document video reconnection ");
        return false;
    }
}
