/*
 * Decodes an int kept in reserved, then the server name string read with readCString.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class ServerNameMessage : MessageBody() {
    var reserved: Int = 0
    lateinit var serverName: String

    override fun writeTo(buffer: ByteBuffer) {
        reserved = buffer.int
        serverName = readCString(buffer)
    }
}
