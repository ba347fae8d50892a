/*
 * Encodes cid, courseId and type, then each value of the optional int array; a null array writes
 * only the header.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

class IntArrayRequest(
    private val cid: Long,
    private val courseId: Long,
    private val type: Int,
    private val values: IntArray?
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(cid)
        buffer.putLong(courseId)
        buffer.putInt(type)
        values?.forEach {
            buffer.putInt(it)
        }
        return buffer.array()
    }

    override fun length(): Int {
        // 8 + 8 + 4 = 20 header bytes plus 4 per value, so three values give 32.
        return 20 + (values?.size ?: 0) * 4
    }
}
