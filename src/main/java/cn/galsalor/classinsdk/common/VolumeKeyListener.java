/*
 * Routes hardware volume keys in the audio dialog to the voice-call stream instead of the system,
 * and keeps the talk SeekBar in step with the new level.
 */
package cn.galsalor.classinsdk.common;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

import cn.galsalor.classin.logger.EOLogger;

class VolumeKeyListener implements DialogInterface.OnKeyListener {

    final AudioVoiceManagerDialog dialog;

    VolumeKeyListener(AudioVoiceManagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Acts only on events that aren't ACTION_DOWN, such as the key release, so one
                // press changes the volume once; the down event is still consumed by returning
                // true.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    this.dialog.audioManager.setStreamType(AudioManager.STREAM_VOICE_CALL);
                    int currentVolume = this.dialog.audioManager.decreaseVolume();
                    EOLogger.i("voice volume ", (" currentVolume: " + 1) + currentVolume);
                    // setProgress fires TalkVolumeSeekListener when the value changes, and that
                    // listener writes the value back to the voice-call stream as a percentage.
                    this.dialog.talkVoiceSeekBar.setProgress(currentVolume);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    this.dialog.audioManager.setStreamType(AudioManager.STREAM_VOICE_CALL);
                    int currentVolume = this.dialog.audioManager.increaseVolume();
                    EOLogger.i("voice volume ", (" currentVolume: " + 3) + currentVolume);
                    this.dialog.talkVoiceSeekBar.setProgress(currentVolume);
                }
                return true;
            // Mute is swallowed; any other key returns false and gets normal dialog handling.
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return true;
        }
        return false;
    }
}
