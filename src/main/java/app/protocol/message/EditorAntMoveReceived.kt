/*
 * Decodes the whole message body into an EditorAntMove with that model's own buffer reader.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.EditorAntMove
import java.nio.ByteBuffer

class EditorAntMoveReceived : MessageBody() {

    lateinit var data:EditorAntMove

    override fun writeTo(buffer: ByteBuffer) {
        data = EditorAntMove.fromByteBuffer(buffer)
    }
}
