/*
 * Models one text message record and decodes it from a ByteBuffer in fixed field order, with each
 * read advancing the buffer position. The option and message strings come from two successive
 * readCString calls. The trailing appendData block is length-prefixed. equals and hashCode treat
 * appendData by content, so records decoded from identical bytes compare equal.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class CrImTextData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val sentTime: Int,
    val option: String,
    val message: String,
    val sequence: Long,
    val appendData: ByteArray = ByteArray(0),
) {

    // Byte arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CrImTextData

        if (cid != other.cid) return false
        if (courseId != other.courseId) return false
        if (sid != other.sid) return false
        if (sentTime != other.sentTime) return false
        if (option != other.option) return false
        if (message != other.message) return false
        if (sequence != other.sequence) return false
        if (!appendData.contentEquals(other.appendData)) return false

        return true
    }

    /**
     * Combines the fields in declaration order with multiplier 31, and uses contentHashCode for
     * appendData so that the hash agrees with equals.
     */
    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + sid.hashCode()
        result = 31 * result + sentTime
        result = 31 * result + option.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + sequence.hashCode()
        result = 31 * result + appendData.contentHashCode()
        return result
    }

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): CrImTextData {
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            val accurateTime = buffer.int
            // Order matters here: option must be read before message, because each call continues
            // from the position the previous read left.
            val option = ByteUtils.readCString(buffer)
            val message = ByteUtils.readCString(buffer)
            val sequence = buffer.long
            val appendDataLength = buffer.int
            // A negative length, or one larger than what remains, throws before any allocation, so
            // bad input cannot create an oversized array.
            if (appendDataLength < 0 || appendDataLength > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val appendData = ByteArray(appendDataLength)
            buffer.get(appendData)
            return CrImTextData(
                cid,
                courseId,
                sid,
                accurateTime,
                option,
                message,
                sequence,
                appendData
            )
        }
    }
}
