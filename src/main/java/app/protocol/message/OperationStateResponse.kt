/*
 * Reads a sequence int, then a CrBaseOperation, then a trailing status int.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationStateResponse : MessageBody() {

    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0
    private var status: Int = 0

    /**
     * The order matters because the status int is read from wherever the operation decoder leaves
     * the buffer position.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // sequence
        sequence = buffer.int
        // operation
        operation = CrBaseOperation.fromByteBuffer(buffer)
        // status
        status = buffer.int
    }
}
