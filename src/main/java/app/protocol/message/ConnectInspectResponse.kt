/*
 * Decodes the 12-byte body produced by ConnectInspectRequest into a ConnectInspectPacket.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ConnectInspectPacket
import java.nio.ByteBuffer

class ConnectInspectResponse : MessageBody() {
    lateinit var packet: ConnectInspectPacket

    override fun readFrom(buffer: ByteBuffer) {
        // Kotlin evaluates arguments left to right, so the int is read before the long.
        packet = ConnectInspectPacket(buffer.int, buffer.long)
    }
}
