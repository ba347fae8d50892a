/*
 * Decodes four longs, 32 bytes, and then two strings, each read by readCString in turn.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class SessionTextResponse : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var targetUid: Long = 0
    private var firstText: String = ""
    private var secondText: String = ""

    override fun readFrom(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        targetUid = buffer.long
        // 读取字符串
        firstText = readCString(buffer)
        // Both reads share one buffer, so their order decides which text lands in firstText.
        secondText = readCString(buffer)
    }


}
