/*
 * Decodes a classroom snapshot from a ByteBuffer in one fixed order: two longs, three strings read
 * with ByteUtils.readCString, a nested ClassInfo, then a count-prefixed run of member records, all
 * consumed from the buffer's current position.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class ClassRoomInfo(
    val courseId: Long,
    val sid: Long,
    var ownerUserName: String,
    var ownerTrueName: String,
    var schoolName: String,
    val classInfo: ClassInfo,
    var userNumber: Int,
    val userList: List<CrMemberInfo>
) {

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): ClassRoomInfo {
            val courseId = buffer.long
            val sid = buffer.long
            val ownerUserName = ByteUtils.readCString(buffer)
            val ownerTrueName = ByteUtils.readCString(buffer)
            val schoolName = ByteUtils.readCString(buffer)
            val classInfo = ClassInfo.fromByteBuffer(buffer)
            // The count is checked before the member array is built, so a corrupt or negative
            // prefix fails at once instead of sizing a huge array.
            val userNumber = readCount(buffer)
            val userList = arrayListOf<CrMemberInfo>()
            val infos = Array(userNumber) {
                CrMemberInfo.fromByteBuffer(buffer)
            }
            userList.addAll(infos.asList())
            return ClassRoomInfo(
                courseId,
                sid,
                ownerUserName,
                ownerTrueName,
                schoolName,
                classInfo,
                userNumber,
                userList
            )
        }

        /**
         * Reads a signed 32-bit count and rejects it if negative or above the bytes left; 10 with
         * 4 bytes remaining throws BufferUnderflowException, while 0 gives an empty list.
         */
        private fun readCount(buffer: ByteBuffer): Int {
            val count = buffer.int
            if (count < 0 || count > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            return count
        }
    }
}
