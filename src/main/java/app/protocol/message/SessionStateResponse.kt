/*
 * Decodes a 33-byte body: cid, courseId and sid as longs, an operation byte, then two ints,
 * sequence and value.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class SessionStateResponse : MessageBody() {
    var cid: Long = 0
        private set
    var courseId: Long = 0
        private set
    var sid: Long = 0
        private set
    var operation: Byte = 0
        private set
    private var sequence: Int = 0
    var value: Int = 0
        private set

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        operation = buffer.get()
        // Sequence stays private, but skipping this read would shift value by four bytes.
        sequence = buffer.int
        value = buffer.int
    }

}
