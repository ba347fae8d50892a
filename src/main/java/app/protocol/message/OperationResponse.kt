/*
 * Decodes the whole body as a single CrBaseOperation through its fromByteBuffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationResponse : MessageBody() {
    lateinit var operation: CrBaseOperation

    override fun readFrom(buffer: ByteBuffer) {
        // operation
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
