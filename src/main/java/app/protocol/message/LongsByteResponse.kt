/*
 * Decodes a 25-byte body of cid, courseId and sid as longs followed by the operation byte,
 * mirroring LongsByteRequest.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class LongsByteResponse : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var operation: Byte = 0

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        operation = buffer.get()
    }

}
