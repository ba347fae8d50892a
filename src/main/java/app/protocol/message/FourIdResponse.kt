/*
 * Reads four big-endian longs, 32 bytes in all, in the order cid, courseId, sid, target uid. Each
 * value is held in a private field.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class FourIdResponse : MessageBody() {

    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var targetUid: Long = 0

    /**
     * No accessor exposes these fields, so reading the body only advances the buffer by 32 bytes.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // cid
        cid = buffer.long
        // courseId
        courseId = buffer.long
        // sid
        sid = buffer.long
        // uid
        targetUid = buffer.long
    }
}
