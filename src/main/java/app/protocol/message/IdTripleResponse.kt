/*
 * Reads three ids followed by a single type byte, 25 bytes in all, into read-only properties.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class IdTripleResponse : MessageBody() {

    var cid: Long = 0
        private set
    var courseId: Long = 0
        private set
    var sid: Long = 0
        private set
    var type: Byte = 0
        private set

    /**
     * The type byte comes last, so it is read only after the 24 bytes of ids.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // cid
        cid = buffer.long
        // courseId
        courseId = buffer.long
        // sid
        sid = buffer.long
        // type
        type = buffer.get()
    }
}
