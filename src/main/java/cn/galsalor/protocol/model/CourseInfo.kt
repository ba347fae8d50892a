/*
 * Holds one course record and decodes it from a ByteBuffer, reading fields in a fixed order from
 * the current position and advancing it. The read order in fromByteBuffer must match the wire
 * layout exactly. Fields declared var can be changed after decoding.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.ByteBuffer

data class CourseInfo(
    val courseId: Long,
    val sid: Long,
    val masterUid: Long,
    var status: Byte,
    var type: Long,
    var courseInfoVer: Int,
    var classListVer: Int,
    var classHour: Int,
    var expiryTime: Int,
    var assureTimeLength: Int,
    var publicStudentLimit: Int,
    var userNumber: Int,
    var courseName: String,
    var autoAppointTeacherUid: Long,
    var autoAppointTeacherName: String,
    var photoUrl: String,
    var brief: String,
    var keywords: String,
    var courseWare: String,
    var createTime: Int
) {
    companion object {
        /**
         * Reads use the buffer's own byte order, which is big-endian unless the caller changed it.
         * A short buffer throws BufferUnderflowException and leaves the buffer partly consumed.
         */
        fun fromByteBuffer(buffer: ByteBuffer): CourseInfo {
            val courseId = buffer.long
            val sid = buffer.long
            val masterUid = buffer.long
            // status is one byte, so type starts right after it with no padding; the fixed prefix
            // before courseName is 3×8 + 1 + 8 + 7×4 = 61 bytes.
            val status = buffer.get()
            val type = buffer.long
            val courseInfoVer = buffer.int
            val classListVer = buffer.int
            val classHour = buffer.int
            val expiryTime = buffer.int
            val assureTimeLength = buffer.int
            val publicStudentLimit = buffer.int
            val userNumber = buffer.int
            // From here offsets vary, since each later field's position depends on how many bytes
            // readCString consumes.
            val courseName = ByteUtils.readCString(buffer)
            val autoAppointTeacherUid = buffer.long
            val autoAppointTeacherName = ByteUtils.readCString(buffer)
            val photoUrl = ByteUtils.readCString(buffer)
            val brief = ByteUtils.readCString(buffer)
            val keywords = ByteUtils.readCString(buffer)
            val courseWare = ByteUtils.readCString(buffer)
            // createTime is the last field read; any bytes after it stay in the buffer for the
            // caller.
            val createTime = buffer.int
            return CourseInfo(
                courseId,
                sid,
                masterUid,
                status,
                type,
                courseInfoVer,
                classListVer,
                classHour,
                expiryTime,
                assureTimeLength,
                publicStudentLimit,
                userNumber,
                courseName,
                autoAppointTeacherUid,
                autoAppointTeacherName,
                photoUrl,
                brief,
                keywords,
                courseWare,
                createTime
            )
        }
    }
}
