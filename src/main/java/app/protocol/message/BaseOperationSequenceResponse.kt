/*
 * Decodes a body that starts with a CrBaseOperation and ends with a 4-byte sequence number.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class BaseOperationSequenceResponse : MessageBody() {
    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        operation = CrBaseOperation.fromByteBuffer(buffer)
        // Read after the operation, the opposite order to OperationSequenceResponse.
        sequence = buffer.int
    }

}
