/*
 * Decodes a session id int followed by a CrMediaConnectData parsed from the remaining bytes.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrMediaConnectData
import java.nio.ByteBuffer

class ConnectMessage : MessageBody() {
    var sessionId: Int = 0
    lateinit var data: CrMediaConnectData

    override fun writeTo(buffer: ByteBuffer) {
        // The session id comes before the connect data, so it must be read first.
        sessionId = buffer.int
        data = CrMediaConnectData.fromByteBuffer(buffer)
    }
}
