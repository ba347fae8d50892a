/*
 * Decodes a fixed 48-byte body: five longs (cid, courseId, sid, targetUid, timestamp), then two
 * ints (sequence, state), all kept privately.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class FiveLongTwoIntResponse : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var targetUid: Long = 0
    private var timestamp: Long = 0
    private var sequence: Int = 0
    private var state: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        targetUid = buffer.long
        timestamp = buffer.long
        // Each read advances the position, so the ints start after the 40 bytes of longs.
        sequence = buffer.int
        state = buffer.int
    }

}
