/*
 * Decodes the body as one CrBaseOperation with no leading fields, the same parse
 * OperationAckResponse performs.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationResponse2 : MessageBody() {
    lateinit var operation: CrBaseOperation

    override fun readFrom(buffer: ByteBuffer) {
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
