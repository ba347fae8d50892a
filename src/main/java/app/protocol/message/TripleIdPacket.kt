/*
 * Writes cid, courseId and sid as three big-endian longs, 24 bytes with nothing else.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

/**
 * 3个id包
 * 3*8字节，共24字节
 * +--------+--------+---------+
 * |  cid   | courseId   |   sid   |
 * +--------+--------+---------+
 *     8        8         8
 */
class TripleIdPacket(private val cid: Long, private val courseId: Long, private val sid: Long) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(cid)
        buffer.putLong(courseId)
        buffer.putLong(sid)
        return buffer.array()
    }

    override fun length(): Int {
        // Three 8-byte ids make 24 bytes, so this must stay in step with the three putLong calls.
        return 24
    }
}
