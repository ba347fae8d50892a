/*
 * Decodes a 4-byte classroom id followed by a ClassRoomInfo parsed from the bytes after it.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassRoomInfo
import java.nio.ByteBuffer

class ClassRoomInfoResponse : MessageBody() {
    var classRoomId: Int = 0
        private set
    /**
     * Unset until readFrom runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var data: ClassRoomInfo

    override fun readFrom(buffer: ByteBuffer) {
        classRoomId = buffer.int
        data = ClassRoomInfo.fromByteBuffer(buffer)
    }

}
