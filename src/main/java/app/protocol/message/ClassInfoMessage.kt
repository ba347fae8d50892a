/*
 * Decodes a class record: the cid and courseId longs come first, then a ClassInfo parsed from the
 * bytes that follow, in that wire order.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassInfo
import java.nio.ByteBuffer

class ClassInfoMessage : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    lateinit var classInfo: ClassInfo

    override fun writeTo(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        classInfo = ClassInfo.fromByteBuffer(buffer)
    }
}
