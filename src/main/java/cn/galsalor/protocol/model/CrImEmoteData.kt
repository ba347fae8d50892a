/*
 * Models one emote message record and parses it from a ByteBuffer. fromByteBuffer reads the fields
 * in a fixed order, each read advancing the buffer position. Both variable-length parts are
 * checked against the remaining bytes before they are allocated. equals and hashCode compare the
 * two byte arrays by content, so equal decoded records match in sets and maps.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class CrImEmoteData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val sentTime: Int,
    val emoteType: Byte,
    val fileName: String,
    val data: ByteArray,
    val sequence: Long,
    val appendData: ByteArray = ByteArray(0),
) {

    // Byte arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CrImEmoteData

        if (cid != other.cid) return false
        if (courseId != other.courseId) return false
        if (sid != other.sid) return false
        if (sentTime != other.sentTime) return false
        if (emoteType != other.emoteType) return false
        if (fileName != other.fileName) return false
        if (!data.contentEquals(other.data)) return false
        if (sequence != other.sequence) return false
        if (!appendData.contentEquals(other.appendData)) return false

        return true
    }

    /**
     * Mixes the fields in declaration order using multiplier 31, with contentHashCode for both
     * arrays so that records which are equal by content hash alike.
     */
    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + sid.hashCode()
        result = 31 * result + sentTime
        result = 31 * result + emoteType
        result = 31 * result + fileName.hashCode()
        result = 31 * result + data.contentHashCode()
        result = 31 * result + sequence.hashCode()
        result = 31 * result + appendData.contentHashCode()
        return result
    }

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): CrImEmoteData {
            // Relative reads throw BufferUnderflowException when too few bytes remain, so a
            // truncated header fails on the first short field.
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            val accurateTime = buffer.int
            val type = buffer.get()
            val dataLength = buffer.int
            val fileName = ByteUtils.readCString(buffer)
            // The declared length also covers the file name and one extra byte
            val contentLength = dataLength - ByteUtils.utf8Length(fileName) - 1
            // Rejects a negative or oversized result before allocation, so a corrupt length field
            // raises BufferUnderflowException instead of NegativeArraySizeException or a huge
            // array.
            if (contentLength < 0 || contentLength > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val data = ByteArray(contentLength)
            buffer.get(data)
            val sequence = buffer.long
            // The trailing block has its own length prefix, and a length of 0 yields an empty
            // array.
            val appendDataLength = buffer.int
            if (appendDataLength < 0 || appendDataLength > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val appendData = ByteArray(appendDataLength)
            buffer.get(appendData)
            return CrImEmoteData(
                cid,
                courseId,
                sid,
                accurateTime,
                type,
                fileName,
                data,
                sequence,
                appendData
            )
        }
    }
}
