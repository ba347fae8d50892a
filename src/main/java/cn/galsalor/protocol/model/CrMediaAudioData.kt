/*
 * Models one audio media record holding a channel value, a type byte and a raw payload.
 * fromByteBuffer validates the length prefix before copying the payload. equals and hashCode
 * compare the payload by content.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class CrMediaAudioData(
    val cid: Long,
    val type: Byte,
    val data: ByteArray,
) {

    // Byte arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CrMediaAudioData

        if (cid != other.cid) return false
        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + type
        result = 31 * result + data.contentHashCode()
        return result
    }

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): CrMediaAudioData {
            val classId = buffer.long
            val type = buffer.get()
            val dataLength = buffer.int
            // For example, a prefix of 10 with 6 bytes remaining throws BufferUnderflowException,
            // and so does a prefix of -1.
            if (dataLength < 0 || dataLength > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val data = ByteArray(dataLength)
            // A zero length leaves data as an empty array without reading from the buffer.
            if (dataLength > 0) {
                buffer.get(data)
            }
            return CrMediaAudioData(classId, type, data)
        }
    }
}
