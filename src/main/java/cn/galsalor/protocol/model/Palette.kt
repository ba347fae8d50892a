/*
 * Decodes one palette entry: a color string via ByteUtils.readCString, a bound uid, a stamp, a
 * byte length and then that many raw data bytes. equals and hashCode compare the data array by
 * content.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class Palette(
    val color: String,
    val boundUid: Long,
    val stamp: Short,
    val size: Int,
    val data: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Palette

        if (color != other.color) return false
        if (boundUid != other.boundUid) return false
        if (stamp != other.stamp) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + boundUid.hashCode()
        result = 31 * result + stamp
        result = 31 * result + size
        result = 31 * result + data.contentHashCode()
        return result
    }

    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): Palette {
            val color = ByteUtils.readCString(buffer)
            val boundUid = buffer.long
            val stamp = buffer.short
            val size = buffer.int
            // Size is checked against the bytes left before allocating. For example, a size of 10
            // with 6 bytes remaining throws BufferUnderflowException, and a negative size also
            // throws.
            if (size < 0 || size > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val data = ByteArray(size)
            // Fills the whole array and moves the position past the data, leaving the buffer at
            // the next record.
            buffer.get(data)
            return Palette(color, boundUid, stamp, size, data)
        }
    }
}
