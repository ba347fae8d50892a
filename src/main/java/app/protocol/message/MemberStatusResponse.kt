/*
 * Decodes a 28-byte body of cid, courseId and sid as longs followed by an int state, all kept in
 * private fields.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class MemberStatusResponse : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var state: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        state = buffer.int
    }

}
