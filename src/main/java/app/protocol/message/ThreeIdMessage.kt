/*
 * Decodes cid, courseId and sid longs, then a content string read with readCString, storing each
 * in a private field in wire order.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class ThreeIdMessage : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var content: String = ""

    override fun writeTo(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        content = readCString(buffer)
    }
}
