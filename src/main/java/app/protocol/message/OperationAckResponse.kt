/*
 * Decodes the body as a single CrBaseOperation with no prefix; operation throws if accessed before
 * readFrom runs.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationAckResponse : MessageBody() {
    lateinit var operation: CrBaseOperation

    override fun readFrom(buffer: ByteBuffer) {
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
