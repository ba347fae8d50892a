/*
 * Decodes cid and courseId, then a ClassInfo, then a trailing status byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassInfo
import java.nio.ByteBuffer

class ClassStatusMessage : MessageBody() {
    private var cid: Long = 0
    private var courseId: Long = 0
    lateinit var classInfo: ClassInfo
    private var status: Byte = 0

    override fun writeTo(buffer: ByteBuffer) {
        cid = buffer.long
        courseId = buffer.long
        classInfo = ClassInfo.fromByteBuffer(buffer)
        // The status byte sits after the variable-length ClassInfo, so it can only be read once
        // fromByteBuffer has moved past it.
        status = buffer.get()
    }
}
