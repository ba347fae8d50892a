/*
 * On a player error, queues message 3 to the audio view's handler after 3000 ms and shows the
 * error layout if it is hidden. Returning false reports the error to the player as not handled.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.View;

import cn.galsalor.classin.logger.EOLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentAudioErrorListener implements IMediaPlayer.OnErrorListener {
    final DocumentAudioView target;

    DocumentAudioErrorListener(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        target.handler.sendEmptyMessageDelayed(3, 3000);
        if(!target.isErrorLayoutShown()){
            target.getErrorLayout().setVisibility(View.VISIBLE);
        }
        EOLogger.e("document","document video reconnection ");
        return false;
    }

}
