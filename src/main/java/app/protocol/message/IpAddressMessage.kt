/*
 * Decodes a session id, skips one byte, then reads an int address and short port, and builds
 * IpAddress with the text form from ByteUtils.ipFromInt.
 */
package app.protocol.message

import app.codec.ByteUtils
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.IpAddress
import java.nio.ByteBuffer

class IpAddressMessage : MessageBody() {
    private var sessionId: Int = 0
    lateinit var data: IpAddress

    override fun writeTo(buffer: ByteBuffer) {
        sessionId = buffer.int
        // This byte is read only to reach the address.
        buffer.get()
        val ip = buffer.int
        val port = buffer.short
        data = IpAddress(ip, ByteUtils.ipFromInt(ip), port)
    }
}
