/*
 * Applies the talk SeekBar's position to the voice-call stream. Each progress change, including
 * the ones VolumeKeyListener makes with setProgress, logs the value, switches the shared helper to
 * STREAM_VOICE_CALL and sets that percentage. Unlike the media listener, it notifies no one. Touch
 * end is only reported to VdsAgent.
 */
package cn.galsalor.classinsdk.common;

import android.media.AudioManager;
import android.widget.SeekBar;

import cn.galsalor.classin.logger.EOLogger;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TalkVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AudioVoiceManagerDialog dialog;

    TalkVolumeSeekListener(AudioVoiceManagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EOLogger.e("audioMngHelper", progress + "");
        dialog.audioManager.setStreamType(AudioManager.STREAM_VOICE_CALL);
        dialog.audioManager.setVolumePercent(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
    }


}
