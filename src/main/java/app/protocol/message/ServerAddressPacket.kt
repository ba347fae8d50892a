/*
 * Serialises three ids, a port and any number of IPv4 values as ints into an exactly sized array.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import java.nio.ByteBuffer

/**
 * 请求服务器地址请求数据
 *
 *   8        8          8        2        4 * n
 * +--------+----------+--------+--------+--------------+
 * | cid    | courseId | sid    | port   | serverIp     |
 * +--------+----------+--------+--------+--------------+
 *
 */
class ServerAddressPacket(private val cid: Long, private val courseId: Long, private val sid: Long, private val port: Short, private val serverIp: IntArray) : ByteBody() {

    override fun toByteArray(): ByteArray {
        val buffer = ByteBuffer.allocate(length())
        buffer.putLong(cid)
        buffer.putLong(courseId)
        buffer.putLong(sid)
        buffer.putShort(port)
        // Each address is written as a 4-byte big-endian int, in array order.
        serverIp.forEach { ip -> buffer.putInt(ip) }
        return buffer.array()
    }

    override fun length(): Int {
        // The fixed part is 26 bytes (3 × 8 ids plus a 2-byte port). Two addresses give 26 + 8 =
        // 34, and an empty array gives 26.
        return 26 + serverIp.size * 4
    }
}
