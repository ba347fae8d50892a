/*
 * Function object returning a log line with a user id and that user's received share video data.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.protocol.model.CrMediaAudioData

internal class ShareVideoLog(val uid: Long, val data: CrMediaAudioData) : () -> String {

    override fun invoke(): String {
        return "received user $uid share video data $data"
    }
}
