/*
 * Applies the media SeekBar's position to the music stream. On every progress change, whether from
 * the user or from code, it logs the value, switches the dialog's shared helper to STREAM_MUSIC,
 * sets that percentage and forwards it with fromUser to the dialog's media listener. Touch end is
 * only reported to VdsAgent.
 */
package cn.galsalor.classinsdk.common;

import android.media.AudioManager;
import android.widget.SeekBar;

import cn.galsalor.classin.logger.EOLogger;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MediaVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AudioVoiceManagerDialog dialog;

    MediaVolumeSeekListener(AudioVoiceManagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EOLogger.e("audioMngHelper", progress + "");
        dialog.audioManager.setStreamType(AudioManager.STREAM_MUSIC);
        dialog.audioManager.setVolumePercent(progress);
        dialog.getMediaVoiceListener().onVolumeChanged(progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this,seekBar);

    }

}
