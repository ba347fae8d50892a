/*
 * Encodes CrMediaConnectData as cid, courseId and sid longs, a clientType int and a socketType
 * byte, big-endian.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrMediaConnectData
import java.nio.ByteBuffer

class ConnectRequest(
    private val data: CrMediaConnectData
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(data.cid)
        buffer.putLong(data.courseId)
        buffer.putLong(data.sid)
        buffer.putInt(data.clientType)
        buffer.put(data.socketType)
        return buffer.array()
    }

    override fun length(): Int {
        // Fixed size: three 8-byte longs (24) + a 4-byte int + 1 byte = 29.
        return 29
    }
}
