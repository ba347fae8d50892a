/*
 * Decodes an editor move message: three long ids, a cave string, then a count-prefixed list of
 * strings read through ByteUtils.readCString.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.ByteBuffer

data class EditorAntMove(
    val cid: Long, val courseId: Long, val sid: Long,
    val cave: String,
    val actionList: List<String>,
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): EditorAntMove {
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            val cave = ByteUtils.readCString(buffer)
            val count = buffer.int
            // Rejects a negative count, or one above the remaining bytes, with
            // IllegalArgumentException before allocating the array; for example, count 50 with 20
            // bytes left fails.
            require(count in 0..buffer.remaining()) { "Invalid action count: $count" }
            val list = Array(count) {
                ByteUtils.readCString(buffer)
            }.asList()
            return EditorAntMove(cid, courseId, sid, cave, list)
        }

    }
}
