/*
 * When playback finishes, shows the cover only if the view's identity is 3; for any other
 * identity, showCover is called with false.
 */
package cn.galsalor.classinsdk.classroom.document;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentVideoCompletionListener implements IMediaPlayer.OnCompletionListener {
    final DocumentVideoView videoView;

    DocumentVideoCompletionListener(DocumentVideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

        boolean showCover = videoView.getIdentity() == 3;

        videoView.showCover(showCover);
    }
}
