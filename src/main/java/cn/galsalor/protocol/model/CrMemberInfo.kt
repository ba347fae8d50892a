/*
 * Decodes a member record field by field in the buffer's current byte order, then reads two
 * strings through ByteUtils.readCString. Most fields are var so the record can be updated after
 * decoding.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.ByteBuffer

data class CrMemberInfo(
    val uid: Long,
    var online: Byte,
    var identity: Byte,
    var userSettings: Long,
    var allowEnterTime: Int,
    var stageTime: Int,
    var equipments: Long,
    var nickname: String,
    var mobile: String
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): CrMemberInfo {
            val uid = buffer.long
            val online = buffer.get()
            val identity = buffer.get()
            // These two reads skip eight bytes so that userSettings and later fields line up with
            // the layout.
            buffer.int  // Read 4 bytes (unused)
            buffer.int  // Read 4 bytes (unused)
            val userSettings = buffer.long
            val allowEnterTime = buffer.int
            val stageTime = buffer.int
            val equipments = buffer.long
            val nickname = ByteUtils.readCString(buffer)
            val mobile = ByteUtils.readCString(buffer)

            return CrMemberInfo(uid, online, identity, userSettings, allowEnterTime, stageTime, equipments, nickname, mobile)
        }

    }
}
