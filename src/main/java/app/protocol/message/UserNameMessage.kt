/*
 * Decodes a user id long followed by a name string read with readCString.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class UserNameMessage : MessageBody() {
    private var userId: Long = 0
    private var name: String = ""

    override fun writeTo(buffer: ByteBuffer) {
        userId = buffer.long
        name = readCString(buffer)
    }
}
