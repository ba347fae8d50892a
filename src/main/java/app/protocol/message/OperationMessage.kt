/*
 * Decodes a CrBaseOperation and then a trailing int flag, which callers can read but not set.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationMessage : MessageBody() {
    var flag: Int = 0
        private set
    lateinit var operation: CrBaseOperation

    override fun writeTo(buffer: ByteBuffer) {
        operation = CrBaseOperation.fromByteBuffer(buffer)
        // flag follows the operation bytes, so it is read only after fromByteBuffer returns.
        flag = buffer.int
    }
}
