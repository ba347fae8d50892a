/*
 * Decodes two longs and an int count, 20 bytes in all, then a name read by readCString from the
 * bytes that follow.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class NamedMessageResponse : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var count: Int = 0
    private var name: String = ""

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        count = buffer.int
        name = readCString(buffer)
    }

}
