/*
 * Encodes a ping as just the 8-byte id, so length is always 8.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

class PingRequest(
    private val id: Long
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(id)
        return buffer.array()
    }

    override fun length(): Int {
        return 8
    }
}
