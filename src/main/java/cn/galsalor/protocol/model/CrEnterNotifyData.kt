/*
 * Decodes an enter-notification from a ByteBuffer by reading fixed-width fields in sequence, then
 * two strings through ByteUtils.readCString, then a trailing clientType int. Every value is
 * consumed in wire order, so reordering any read shifts all later fields. Nothing here checks
 * remaining length before reading.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.ByteBuffer

data class CrEnterNotifyData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val uid: Long,
    val identity: Byte,
    val userSettings: Long,
    val allowEnterTime: Int,
    val stageTime: Int,
    val equipments: Long,
    val nickname: String,
    val mobile: String,
    val clientType: Int,
) {


    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): CrEnterNotifyData {
            val cid = buffer.getLong()
            val courseId = buffer.getLong()
            val sid = buffer.getLong()
            val uid = buffer.getLong()
            val identity = buffer.get()
            // two int fields that are read and skipped
            buffer.getInt()
            buffer.getInt()
            // Relative to the record start, identity is at byte 32 and the two skipped ints fill
            // bytes 33–40, so userSettings begins at byte 41.
            val userSettings = buffer.getLong()
            val allowEnterTime = buffer.getInt()
            val stageTime = buffer.getInt()
            // Equipments spans bytes 57–64, so nickname starts at byte 65.
            val equipments = buffer.getLong()
            val nickname = ByteUtils.readCString(buffer)
            val mobile = ByteUtils.readCString(buffer)
            // ClientType's position depends on how many bytes the two string reads consumed.
            val clientType = buffer.getInt()
            return CrEnterNotifyData(
                cid,
                courseId,
                sid,
                uid,
                identity,
                userSettings,
                allowEnterTime,
                stageTime,
                equipments,
                nickname,
                mobile,
                clientType
            )
        }
    }
}
