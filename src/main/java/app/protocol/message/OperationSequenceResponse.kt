/*
 * Decodes a leading 4-byte sequence and then a CrBaseOperation, the opposite order to
 * BaseOperationSequenceResponse.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationSequenceResponse : MessageBody() {
    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
