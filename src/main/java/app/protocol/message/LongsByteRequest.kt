/*
 * Encodes three longs and an operation byte into a 25-byte big-endian body, the layout
 * LongsByteResponse reads back.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

class LongsByteRequest(
    private val cid: Long,
    private val courseId: Long,
    private val sid: Long,
    private val operation: Byte
) : ByteBody() {

    override fun toByteArray(): ByteArray {
        // 消息字节大小供生成流使用
        val result = ByteBuffer.allocate(length())
        result.putLong(cid)
        result.putLong(courseId)
        result.putLong(sid)
        result.put(operation)
        return result.array()
    }

    /**
     * 8 × 3 + 1 = 25, which toByteArray fills exactly.
     */
    override fun length(): Int = 8 + 8 + 8 + 1

}
