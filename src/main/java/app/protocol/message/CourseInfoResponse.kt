/*
 * Decodes a 4-byte sequence number followed by a CourseInfo; the sequence must be read first to
 * position the buffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CourseInfo
import java.nio.ByteBuffer

class CourseInfoResponse : MessageBody() {
    private var sequence: Int = 0
    lateinit var course: CourseInfo

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        course = CourseInfo.fromByteBuffer(buffer)
    }
}
