/*
 * Decodes three longs, cid, courseId and sid, from a 24-byte body such as the one ThreeLongRequest
 * produces.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class ThreeLongResponse : MessageBody() {
    var cid: Long = 0
        private set
    var courseId: Long = 0
        private set
    var sid: Long = 0
        private set

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
    }

}
