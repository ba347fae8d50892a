/*
 * Fallback media volume listener that ignores every change; getMediaVoiceListener creates it so
 * callers never get null.
 */
package cn.galsalor.classinsdk.common;

class DefaultVolumeListener implements AudioVoiceManagerDialog.VolumeChangeListener {

    final AudioVoiceManagerDialog dialog;

    DefaultVolumeListener(AudioVoiceManagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onVolumeChanged(int progress, boolean fromUser) {
    }
}
