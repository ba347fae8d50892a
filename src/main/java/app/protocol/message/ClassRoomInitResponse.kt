/*
 * Decodes a 4-byte sequence number and then ClassRoomInitData; the sequence stays private and is
 * read only so the data parse starts after it.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassRoomInitData
import java.nio.ByteBuffer

class ClassRoomInitResponse : MessageBody() {
    lateinit var data: ClassRoomInitData
    private var sequence: Int = 0

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        data = ClassRoomInitData.fromByteBuffer(buffer)
    }

}
