/*
 * Function object returning a log line with a user id and that user's received share audio data.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.protocol.model.CrMediaVideoData

internal class ShareAudioLog(val uid: Long, val data: CrMediaVideoData) : () -> String {

    override fun invoke(): String {
        return "received user $uid share audio data $data"
    }
}
