/*
 * Requests a media server address over the message engine. It sends the lesson, course and school
 * ids plus the size and contents of SdkConfig.activeIds. The reply is routed to
 * MediaServerResponseHandler, and nothing is sent if the message engine is null.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.LogicHub

internal object MediaRequestSender:()->Unit{
    override fun invoke() {
        sendMediaRequest()
    }

    fun sendMediaRequest() {
        val core=LogicHub.core
        core.getMsgEngine()?.let {
            LogicHub.media.sendServerAddress(
                it, SdkConfig.lessonId,
                SdkConfig.courseId,
                SdkConfig.schoolId, SdkConfig.activeIds.size.toShort(),
                SdkConfig.activeIds.toIntArray(),
                MediaServerResponseHandler
            )
        }
    }
}
