/*
 * Reads a 4-byte sequence, then a CrBaseOperation, the same order as OperationSequenceAckResponse;
 * only the operation is exposed.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationSequenceNotifyResponse : MessageBody() {
    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
