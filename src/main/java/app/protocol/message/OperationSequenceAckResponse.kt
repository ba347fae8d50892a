/*
 * Decodes a 4-byte sequence number followed by a CrBaseOperation; the sequence is consumed first
 * so the operation parse starts at the right offset.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationSequenceAckResponse : MessageBody() {
    lateinit var operation: CrBaseOperation
    private var sequence: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        operation = CrBaseOperation.fromByteBuffer(buffer)
    }

}
