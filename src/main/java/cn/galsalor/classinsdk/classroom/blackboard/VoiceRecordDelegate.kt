/*
 * Connects the audio recorder to LiveViewManager. A recorded chunk is sent only when the login
 * member is on stage, not muted and has the mic enabled. Mic volume updates that member's live
 * view.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.classinsdk.classroom.model.isOnStage
import com.galsalor.audiotoolkit.IAudioRecordDelegate

class VoiceRecordDelegate internal constructor(private val owner: LiveViewManager) : IAudioRecordDelegate {

    override fun sendData(data: ByteArray): Boolean {
        val loginMemberInfo = owner.memberInfos[owner.loginId]
        val onStage = loginMemberInfo?.isOnStage() ?: false
        if (!owner.muted && owner.micEnabled && onStage) {
            owner.sendAudioPacket(data)
        }
        // Returns true even when the chunk was dropped.
        return true
    }

    override fun setMicphoneVolume(volume: Float) {
        if (owner.liveViews.containsKey(owner.loginId)) {
            owner.liveViews[owner.loginId]!!.setVolume(volume)
        }
    }

}
