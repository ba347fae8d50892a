/*
 * Decodes a session id int followed by a MediaServerInfo parsed from the remaining bytes.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.MediaServerInfo
import java.nio.ByteBuffer

class MediaServerMessage : MessageBody() {
    var sessionId: Int = 0
    lateinit var data: MediaServerInfo

    override fun writeTo(buffer: ByteBuffer) {
        sessionId = buffer.int
        data = MediaServerInfo.fromByteBuffer(buffer)
    }
}
