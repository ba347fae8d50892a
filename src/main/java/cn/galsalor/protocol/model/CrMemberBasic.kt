/*
 * Holds a member's course-related ids and identity byte, with no decoding.
 */
package cn.galsalor.protocol.model

data class CrMemberBasic(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val uid: Long,
    val identity: Byte
)
