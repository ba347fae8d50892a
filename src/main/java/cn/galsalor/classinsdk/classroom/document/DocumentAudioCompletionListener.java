/*
 * Handles the end of audio playback: with identity 3 and circulationCheckBox unchecked, it rewinds
 * to the start, plays again and records status 1. In every other case it resets the player,
 * passing whether identity is 3.
 */
package cn.galsalor.classinsdk.classroom.document;

import cn.galsalor.classin.logger.EOLogger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class DocumentAudioCompletionListener implements IMediaPlayer.OnCompletionListener {
    final DocumentAudioView target;

    DocumentAudioCompletionListener(DocumentAudioView documentAudioView) {
        this.target = documentAudioView;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        EOLogger.i("document","onCompletion===="+target.player.isPlaying()+target.circulationCheckBox.isChecked());
        if (target.getIdentity() == 3 && !target.circulationCheckBox.isChecked()) {
            if (target.player != null) {
                target.player.seekTo(0);
                target.player.start();
                // Status 1 is the value that DocumentAudioPreparedListener maps to startPlayback.
                target.setPlaybackStatus(1);
            }
        }else{
            target.resetPlayer(target.getIdentity() == 3);
        }

    }

}
