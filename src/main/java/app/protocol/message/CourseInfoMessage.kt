/*
 * Decodes a single CourseInfo from the body and stores it in course.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CourseInfo
import java.nio.ByteBuffer

class CourseInfoMessage : MessageBody() {
    lateinit var course: CourseInfo

    override fun writeTo(buffer: ByteBuffer) {
        course = CourseInfo.fromByteBuffer(buffer)
    }
}
