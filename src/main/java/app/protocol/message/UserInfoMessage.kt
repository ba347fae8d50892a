/*
 * Decodes a session id, then builds UserInfo from a long, three strings, a long, a byte and three
 * more strings.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.UserInfo
import java.nio.ByteBuffer

class UserInfoMessage : MessageBody() {
    var sessionId: Int = 0
    lateinit var data: UserInfo

    override fun writeTo(buffer: ByteBuffer) {
        sessionId = buffer.int
        // Arguments are evaluated left to right, so this list must match the wire order field for
        // field.
        data = UserInfo(
            buffer.long,
            readCString(buffer),
            readCString(buffer),
            readCString(buffer),
            buffer.long,
            buffer.get(),
            readCString(buffer),
            readCString(buffer),
            readCString(buffer)
        )
    }
}
