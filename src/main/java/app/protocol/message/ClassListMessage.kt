/*
 * Decodes a header of batch id, start and end times, status, level and a count, then reads that
 * many ClassInfo entries one after another.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassInfo
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

class ClassListMessage : MessageBody() {
    private var batchId: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var status: Int = 0
    private var level: Byte = 0
    lateinit var classes: List<ClassInfo>

    override fun writeTo(buffer: ByteBuffer) {
        batchId = buffer.int
        startTime = buffer.long
        endTime = buffer.long
        status = buffer.int
        level = buffer.get()
        val total = buffer.int
        // Rejects a negative count and one larger than the bytes left before allocating; total 500
        // with 120 bytes remaining throws BufferUnderflowException instead of parsing.
        if (total < 0 || total > buffer.remaining()) {
            throw BufferUnderflowException()
        }
        classes = Array(total) {
            ClassInfo.fromByteBuffer(buffer)
        }.asList()
    }
}
