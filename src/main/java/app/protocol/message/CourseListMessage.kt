/*
 * Decodes a school id and a count, then count CourseInfo entries, each followed by an int that is
 * read and thrown away.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CourseInfo
import java.nio.ByteBuffer

class CourseListMessage : MessageBody() {
    private var schoolId: Int = 0
    lateinit var courses: List<CourseInfo>

    override fun writeTo(buffer: ByteBuffer) {
        schoolId = buffer.int
        // The count is a 2-byte short, so at most 32767 entries can be announced.
        val count = buffer.short
        courses = Array(count.toInt()) {
            CourseInfo.fromByteBuffer(buffer).also {
                buffer.int // the int following each course is skipped
            }
        }.asList()
    }
}
