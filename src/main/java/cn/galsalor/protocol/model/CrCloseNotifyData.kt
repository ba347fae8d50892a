/*
 * Carries a course close notice with ids, a result byte and a reason.
 */
package cn.galsalor.protocol.model

data class CrCloseNotifyData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val prelectResult: Byte,
    val reason: String
)
