/*
 * Reads a 4-byte sequence number, then hands the rest of the body to
 * CrBaseOperation.fromByteBuffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationSeqResponse : MessageBody() {

    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0

    /**
     * The sequence has to be read first, because the operation decoder starts at the buffer's
     * current position.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // sequence
        sequence = buffer.int
        // operation
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }
}
