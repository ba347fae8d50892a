package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.SchoolInfo
import java.nio.ByteBuffer

class SchoolInfoMessage : MessageBody() {
    /**
     * Nothing is stored, so this message exposes no fields to callers.
     */
    override fun writeTo(buffer: ByteBuffer) {
        // parsed only to consume it from the buffer; the result is not kept
        SchoolInfo.fromByteBuffer(buffer)
    }
}
