/*
 * Decodes a 33-byte record, four longs then one byte, into a course operation aimed at a target
 * user.
 */
package cn.galsalor.protocol.model

import java.nio.ByteBuffer

data class CrBaseOperation(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val targetUid: Long,
    val operation: Byte
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): CrBaseOperation {
            // Arguments evaluate left to right, so the buffer order matches the field order.
            return CrBaseOperation(
                buffer.long,
                buffer.long,
                buffer.long,
                buffer.long,
                buffer.get()
            )
        }
    }
}
