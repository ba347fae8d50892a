/*
 * Holds a member's uid, nickname and two identity bytes.
 */
package cn.galsalor.protocol.model

data class MemberBasic(
    val uid: Long,
    val nickName: String,
    val identity: Byte,
    val classIdentity: Byte
)
