/*
 * Encodes a CrMediaAudioData as cid, a type byte, a 4-byte payload size and then the payload, in
 * ByteBuffer's default big-endian order.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrMediaAudioData
import java.nio.ByteBuffer

class AudioRequest(
    private val data: CrMediaAudioData
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(data.cid)
        buffer.put(data.type)
        buffer.putInt(data.data.size)
        buffer.put(data.data)
        return buffer.array()
    }

    override fun length(): Int {
        // 8-byte cid + 1-byte type + 4-byte size = 13, so a 100-byte payload gives 113.
        return 13 + data.data.size
    }
}
