/*
 * Decodes a default-setting message from a ByteBuffer in the buffer's current byte order: three
 * longs and an operation byte, a byte-counted list of identity pairs, then an int-counted list of
 * affected users whose record width depends on extend.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class CrDefaultSettingInfo(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val operation: Byte,
    val identitySetList: List<CrDefaultSettingIdentity>,
    val affectedUserList: List<CrDefaultSettingUser>
) {

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer, extend: Boolean = false): CrDefaultSettingInfo {
            val cid = buffer.getLong()
            val courseId = buffer.getLong()
            val sid = buffer.getLong()
            val operation = buffer.get()
            val identitySetListSize = buffer.get()
            val identitySetList = Array(identitySetListSize.toInt()) {
                CrDefaultSettingIdentity(buffer.get(), buffer.get())
            }.asList()
            val affectedUserListSize = buffer.getInt()
            // Each user record is two longs (16 bytes), plus a stageTime int when extend is true
            // (20 bytes).
            val affectedUserSize = if (extend) 20 else 16
            // Rejects a negative or oversized count before allocating; for example, 100 remaining
            // bytes with 16-byte records allow at most 6 users.
            if (affectedUserListSize < 0 || affectedUserListSize > buffer.remaining() / affectedUserSize) {
                throw BufferUnderflowException()
            }
            val affectedUserList = Array(affectedUserListSize) {
                CrDefaultSettingUser(
                    buffer.getLong(), buffer.getLong(), if (extend) buffer.getInt() else 0
                )
            }.asList()
            return CrDefaultSettingInfo(cid, courseId, sid, operation, identitySetList, affectedUserList)
        }
    }

}
