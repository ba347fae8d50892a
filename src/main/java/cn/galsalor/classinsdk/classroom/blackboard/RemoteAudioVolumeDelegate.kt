/*
 * Implements the audio toolkit's player delegate by passing a remote user's volume to that uid's
 * entry in LiveViewManager.liveViews; a uid with no entry is ignored and nothing is set.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import com.galsalor.audiotoolkit.IAudioPlayerDelegate

internal class RemoteAudioVolumeDelegate(private val viewManager: LiveViewManager) :
    IAudioPlayerDelegate {

    override fun setRemoteAudioVolume(uid: Long, volume: Float) {
        if (viewManager.liveViews.containsKey(uid)) {
            viewManager.liveViews[uid]?.setVolume(volume)
        }
        if (viewManager.liveViews.containsKey(uid) && viewManager.liveViews[uid] != null) {
            viewManager.liveViews[uid]?.setVolume(volume)
        }
    }
}
