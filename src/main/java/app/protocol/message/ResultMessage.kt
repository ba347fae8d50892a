/*
 * Decodes a result as an int code followed by a string read with readCString.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class ResultMessage : MessageBody() {
    var code: Int = 0
    var message: String = ""

    override fun writeTo(buffer: ByteBuffer) {
        code = buffer.int
        message = readCString(buffer)
    }
}
