/*
 * Encodes a login as cid, courseId, sid, clientType, zero-terminated clientFlag and timestamp;
 * clientType and clientFlag fall back to defaults when not given.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

class LoginRequest(
    private val cid: Long,
    private val courseId: Long,
    private val sid: Long,
    private val timestamp: Long,
    private val clientType: Int = 0x4000000,
    private val clientFlag: String = "protocol sdk"
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(cid)
        buffer.putLong(courseId)
        buffer.putLong(sid)
        buffer.putInt(clientType)
        buffer.put(toUtf8Bytes(clientFlag))
        buffer.put(0)
        buffer.putLong(timestamp)
        return buffer.array()
    }

    override fun length(): Int {
        // Three longs (24) + clientType (4) + terminator (1) + timestamp (8) = 37, plus
        // clientFlag's UTF-8 size, which must equal what toUtf8Bytes writes.
        return 37 + utf8Length(clientFlag)
    }
}
