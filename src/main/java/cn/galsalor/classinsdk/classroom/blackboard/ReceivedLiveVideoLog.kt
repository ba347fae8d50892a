/*
 * Function object returning a log line with a user id and the string form of the received live
 * video data.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.protocol.model.CrMediaVideoData

internal class ReceivedLiveVideoLog(val uid: Long, val videoData: CrMediaVideoData) : () -> String {

    override fun invoke(): String {
        return "received user $uid live video data $videoData"
    }
}
