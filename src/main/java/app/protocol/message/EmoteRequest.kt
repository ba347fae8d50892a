/*
 * Encodes CrImEmoteData: three ids, send time and emote type, then a length-prefixed block of file
 * name, zero byte and data, then sequence and length-prefixed appendData.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrImEmoteData
import java.nio.ByteBuffer

class EmoteRequest(
    private val data: CrImEmoteData
) : ByteBody(){
    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(data.cid)
        buffer.putLong(data.courseId)
        buffer.putLong(data.sid)
        buffer.putInt(data.sentTime)
        buffer.put(data.emoteType)
        // The block length counts the encoded name, its zero terminator and data; a 5-byte name
        // with 10 data bytes gives 16.
        buffer.putInt(utf8Length(data.fileName) + 1 + data.data.size)
        buffer.put(toUtf8Bytes(data.fileName))
        buffer.put(0)
        buffer.put(data.data)
        buffer.putLong(data.sequence)
        buffer.putInt(data.appendData.size)
        if (data.appendData.isNotEmpty()) {
            buffer.put(data.appendData)
        }
        return buffer.array()
    }

    override fun length(): Int {
        // Fixed part is 24 + 4 + 1 + 4 + 1 + 8 + 4 = 46 for ids, time, type, block size,
        // terminator, sequence and append size.
        return utf8Length(data.fileName) + 46 + data.data.size + data.appendData.size
    }
}
