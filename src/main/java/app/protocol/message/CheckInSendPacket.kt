/*
 * Serialises a login request into a byte array that is sized exactly by length(). The two strings
 * are written as UTF-8 bytes, each followed by a zero byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CheckInSendData
import java.nio.ByteBuffer

/**
 * 登陆请求数据
 *
 *   4       n                 1     n            1     1        1
 * +-------+-----------------+-----+------------+-----+--------+------------+
 * | cType | clientVersion   | 0   | clientFlag | 0   | OSFlag | lBStrategy |
 * +-------+-----------------+-----+------------+-----+--------+------------+
 */
class CheckInSendPacket(private val data: CheckInSendData) : ByteBody() {

    override fun toByteArray(): ByteArray {
        // The buffer is allocated at exactly length() bytes, so every put below must add up to
        // that size. Writing more throws BufferOverflowException, and writing less leaves trailing
        // zero bytes in array().
        val buffer = ByteBuffer.allocate(length())
        // clientType
        buffer.putInt(data.clientType)
        // clientVersion
        buffer.put(data.clientVersion.toUtf8Bytes())
        buffer.put(0)   // string terminator
        // clientFlag
        buffer.put(data.clientFlag.toUtf8Bytes())
        buffer.put(0)   // string terminator
        // clientOS
        buffer.put(data.clientOSFlag)
        // loadBalance
        buffer.put(data.LBStrategy)
        return buffer.array()
    }

    override fun length(): Int {
        // The constant 8 is 4 for cType, plus 2 terminator bytes, plus 1 OS flag byte, plus 1
        // load-balance byte. For example, version "1.0" (3 bytes) and flag "pc" (2 bytes) give 8 +
        // 3 + 2 = 13.
        return 8 + data.clientVersion.utf8Length() + data.clientFlag.utf8Length()
    }
}
