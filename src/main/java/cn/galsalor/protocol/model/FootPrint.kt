/*
 * Decodes one footprint as a 2-byte stamp, a 4-byte size and size bytes of data, advancing the
 * buffer; equality, hashing and text handle the data array by content rather than by reference.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class FootPrint(val stamp: Short, val size: Int, val data: ByteArray) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): FootPrint {
            val stamp = buffer.short
            val size = buffer.int
            // A negative size, or one larger than the bytes left, throws before the array is
            // allocated.
            if (size < 0 || size > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val data = ByteArray(size)
            buffer.get(data)
            return FootPrint(stamp, size, data)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FootPrint

        if (stamp != other.stamp) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal footprints hash alike.
        var result = stamp.toInt()
        result = 31 * result + size
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FootPrint(stamp=$stamp, size=$size, data=${data.contentToString()})"
    }
}
