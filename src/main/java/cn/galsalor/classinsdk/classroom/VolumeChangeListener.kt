/*
 * Passes volume changes to the document controller as a float, ignoring isMuted; for example, 80
 * becomes 80.0f.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.common.AudioVoiceManagerDialog

internal class VolumeChangeListener(private val activity: ClassRoomActivity) : AudioVoiceManagerDialog.VolumeChangeListener {
    override fun onVolumeChanged(volume: Int, isMuted: Boolean) {
        activity.documentController?.setVolume(volume.toFloat())
    }
}
