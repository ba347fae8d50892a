package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

/**
 * A reply that carries only its result code; 0 means success.
 */
class CallResult : MessageBody() {
    var code: Int = 0
        private set

    override fun readFrom(buffer: ByteBuffer) {
        code = buffer.int
    }
}
