/*
 * Builds a fixed 37-byte operation request from a CrBaseOperation plus an index.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationPacket(private val operation: CrBaseOperation, private val index: Int) : ByteBody() {
    override fun length(): Int {
        // The 37 bytes are four 8-byte ids, one operation byte and a 4-byte index.
        return 37
    }

    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        // cid
        buffer.putLong(operation.cid)
        // courseId
        buffer.putLong(operation.courseId)
        // sid
        buffer.putLong(operation.sid)
        // uid
        buffer.putLong(operation.targetUid)
        // operation
        buffer.put(operation.operation)
        // The caller-supplied index is appended after the operation byte, so it takes the last
        // four bytes.
        buffer.putInt(index)
        return buffer.array()
    }
}
