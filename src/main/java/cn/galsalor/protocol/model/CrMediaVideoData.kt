/*
 * Decodes one video fragment from a ByteBuffer into an immutable record. fromByteBuffer reads a
 * fixed header and switches the buffer to little-endian partway through. On the fragment with
 * index 0 it takes one fps byte out of the counted body before copying the payload.
 */
package cn.galsalor.protocol.model

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CrMediaVideoData(
    val cid: Long,
    val type: Byte,
    val dataSize: Int,
    val sequence: Int,
    val count: Short,
    val index: Short,
    val bodyMaxSize: Short, // 实际数据最大包大小
    val bodySize: Short,  // 实际接收数据大小
    val fps: Byte, // 帧率，仅在 index 为 0 的分片中携带
    val data: ByteArray,
) {
    /**
     * Overridden because the generated data class versions compare ByteArray by reference; data is
     * compared with contentEquals and hashed with contentHashCode, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CrMediaVideoData

        if (cid != other.cid) return false
        if (type != other.type) return false
        if (dataSize != other.dataSize) return false
        if (sequence != other.sequence) return false
        if (count != other.count) return false
        if (index != other.index) return false
        if (bodyMaxSize != other.bodyMaxSize) return false
        if (bodySize != other.bodySize) return false
        if (fps != other.fps) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + dataSize
        result = 31 * result + sequence
        result = 31 * result + count
        result = 31 * result + index
        result = 31 * result + bodyMaxSize
        result = 31 * result + bodySize
        result = 31 * result + fps
        result = 31 * result + data.contentHashCode()
        return result
    }

    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): CrMediaVideoData {
            val cid = buffer.long
            val type = buffer.get()
            val dataSize = buffer.int
            // The order change stays on the caller's buffer, so cid, type and dataSize use the
            // buffer's prior order, while this read and all later ones are little-endian.
            buffer.order(ByteOrder.LITTLE_ENDIAN) // 小端序
            val sequence = buffer.int
            val count = buffer.short
            val index = buffer.short
            val bodyMaxSize = buffer.short
            var bodySize = buffer.short.toInt()
            val fps = if (index.toInt() == 0) {
                // Example: bodySize 101 leaves 100 payload bytes after the fps byte, while 0
                // becomes -1 and yields an empty body.
                bodySize = (bodySize - 1).toShort().toInt() // 减去fps的1个字节
                buffer.get().toInt()
            } else {
                0
            }
            // An out-of-range size consumes no payload bytes, yet the recorded bodySize keeps that
            // value.
            val body = if (bodySize >= 0 && bodySize <= bodyMaxSize) ByteArray(bodySize).also { buffer.get(it) } else ByteArray(0)
            return CrMediaVideoData(cid, type, dataSize, sequence, count, index, bodyMaxSize, bodySize.toShort(), fps.toByte(), body)
        }
    }

}
