/*
 * Builds the byte payload for a blackboard action: three long ids, then the cave and action
 * strings, each followed by a zero byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

/**
 * 小黑板发送类
 */
class CaveActionSend(
    private val cid:Long,
    private val courseId:Long,
    private val faceId:Long,
    private val cave:String,
    private val action:String
):ByteBody() {



    override fun toByteArray(): ByteArray {
        val buff = ByteBuffer.allocate(length())
        buff.putLong(cid)
        buff.putLong(courseId)
        buff.putLong(faceId)
        buff.put(toUtf8Bytes(cave))
        buff.put(0)
        buff.put(toUtf8Bytes(action))
        buff.put(0)
        return buff.array()
    }

    override fun length(): Int {
        // The 26 bytes cover the three 8-byte ids and the two zero terminators. The two string
        // lengths must match what toUtf8Bytes writes, or put overflows the buffer.
        return 26 + utf8Length(cave) + utf8Length(action)
    }

}
