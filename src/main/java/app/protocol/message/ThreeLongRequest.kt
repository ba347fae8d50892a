/*
 * Encodes cid, courseId and sid as a 24-byte big-endian body, the layout ThreeLongResponse
 * decodes.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

class ThreeLongRequest(
    private val cid: Long,
    private val courseId: Long,
    private val sid: Long
) : ByteBody() {

    override fun toByteArray(): ByteArray {
        // 消息字节大小供生成流使用
        val result = ByteBuffer.allocate(length())
        result.putLong(cid)
        result.putLong(courseId)
        result.putLong(sid)
        return result.array()
    }

    /**
     * Three longs at 8 bytes each; toByteArray fills the buffer exactly.
     */
    override fun length(): Int = 8 + 8 + 8

}
