/*
 * Immutable class room record of ids, identity, timing values and kick-out flag.
 */
package cn.galsalor.protocol.model

data class CRBaseInfo(
        val cid: Long,
        val courseId: Long,
        val sid: Long,
        val identify: Byte,
        val startTime: Int,
        val enterAheadTime: Int,
        val isKickedOut: Byte, //是否被踢过
        val allowEnterTime: Int
)
