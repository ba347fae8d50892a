/*
 * Encodes CrImTextData as three ids, send time, the option and message strings each followed by a
 * zero byte, then sequence and length-prefixed appendData.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrImTextData
import java.nio.ByteBuffer

class TextRequest(
    private val data: CrImTextData
) : ByteBody() {
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(data.cid)
        buffer.putLong(data.courseId)
        buffer.putLong(data.sid)
        buffer.putInt(data.sentTime)
        buffer.put(toUtf8Bytes(data.option))
        buffer.put(0)
        buffer.put(toUtf8Bytes(data.message))
        buffer.put(0)
        buffer.putLong(data.sequence)
        buffer.putInt(data.appendData.size)
        // An empty appendData writes only its zero size.
        if (data.appendData.isNotEmpty()) {
            buffer.put(data.appendData)
        }
        return buffer.array()
    }

    override fun length(): Int {
        // Fixed part is 24 for ids + 4 time + 2 terminators + 8 sequence + 4 size = 42, plus both
        // strings' UTF-8 sizes and appendData.
        return utf8Length(data.option) + 42 + utf8Length(data.message) + data.appendData.size
    }
}
