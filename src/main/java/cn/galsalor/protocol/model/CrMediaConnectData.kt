/*
 * Models a media connect record of three longs, an int and a byte, read in that order from a
 * ByteBuffer.
 */
package cn.galsalor.protocol.model

import java.nio.ByteBuffer

data class CrMediaConnectData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val clientType: Int,
    val socketType: Byte,
) {

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): CrMediaConnectData {
            // Kotlin evaluates the arguments from left to right, so the reads follow the
            // constructor's parameter order.
            return CrMediaConnectData(
                buffer.long,
                buffer.long,
                buffer.long,
                buffer.int,
                buffer.get()
            )
        }
    }
}
