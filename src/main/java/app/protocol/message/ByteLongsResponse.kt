/*
 * Decodes a 25-byte body whose operation byte comes first, followed by cid, courseId and sid as
 * longs.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class ByteLongsResponse : MessageBody() {
    var operation: Byte = 0
        private set
    var cid: Long = 0
        private set
    var courseId: Long = 0
        private set
    var sid: Long = 0
        private set

    override fun readFrom(buffer: ByteBuffer) {
        // Byte-first order is the reverse of LongsByteResponse; swapping the reads would misalign
        // every long.
        operation = buffer.get()
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
    }

}
