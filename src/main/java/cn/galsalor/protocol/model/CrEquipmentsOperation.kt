/*
 * Decodes a fixed 41-byte equipment operation: four longs, an operation byte and an equipments
 * long. Kotlin evaluates arguments left to right, so constructor order matches wire order.
 */
package cn.galsalor.protocol.model

import java.nio.ByteBuffer

data class CrEquipmentsOperation(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val targetUid: Long,
    val operation: Byte,
    val equipments: Long
) {

    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): CrEquipmentsOperation {
            return CrEquipmentsOperation( buffer.getLong(),
            buffer.getLong(),
            buffer.getLong(),
            buffer.getLong(),
            buffer.get(),
            buffer.getLong())
        }
    }
}
