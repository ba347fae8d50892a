/*
 * Encodes a ConnectInspectPacket as a 12-byte big-endian body: the int sequence, then the long
 * timestamp, the order ConnectInspectResponse reads back.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.ConnectInspectPacket
import java.nio.ByteBuffer

class ConnectInspectRequest(private val packet: ConnectInspectPacket) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val result = ByteBuffer.allocate(length())
        result.putInt(packet.sequence)
        result.putLong(packet.timestamp)
        return result.array()
    }

    override fun length(): Int = 4 + 8

}
