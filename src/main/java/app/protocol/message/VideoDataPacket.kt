/*
 * Serialises one video chunk with mixed byte order. cid, type and dataSize are written big-endian,
 * and the remaining header fields are little-endian. An fps byte is included only in the chunk
 * whose index is 0.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrMediaVideoData
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 视频数据请求包
 * 25 + n (+1 fps when index == 0)
 * +----------+-----------+---------+---------+-----------+
 * |   cid    |   type    |  size    |    sequence |    count   |    index    |    bodyMaxSize |    bodySize    |  fps  |   data   |
 * +----------+-----------+---------+---------+-----------+
 *     8          1           4          4          2             2              2               2         1           n
 */
class VideoDataPacket(private val data: CrMediaVideoData) : ByteBody() {
    override fun length(): Int {
        // The 25 header bytes are 8 + 1 + 4 + 4 + 4 × 2. With index 0 and 100 data bytes the total
        // is 126, and with index 1 it is 125.
        return 25 + (if (data.index == 0.toShort()) 1 else 0) + data.data.size
    }

    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(data.cid)
        buffer.put(data.type)
        buffer.putInt(data.dataSize)
        // Switching the order here affects only the puts that follow, so the first three fields
        // stay big-endian and sequence onward is written little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(data.sequence)
        buffer.putShort(data.count)
        buffer.putShort(data.index)
        buffer.putShort(data.bodyMaxSize)
        buffer.putShort(data.bodySize)
        // This condition must match the one in length(), otherwise the buffer is one byte too
        // large or too small.
        if (data.index == 0.toShort()) {
            buffer.put(data.fps)
        }
        buffer.put(data.data)
        return buffer.array()
    }
}
