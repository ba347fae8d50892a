/*
 * Reads a two-byte reply made of a socket-type byte and a flag byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.SocketType
import java.nio.ByteBuffer

/**
 * 请求类型返回数据
 * 1 + 1bytes = 2bytes
 *
 *   1          1
 * +--------+------+
 * | sockType | type |
 * +--------+------+
 */
class SocketTypeResponse : MessageBody() {

    /**
     * TCP is only the value before readFrom runs. After it runs, the field reflects the first
     * byte.
     */
    private var socketType: SocketType = SocketType.TCP
    private var flag: Byte = 0

    override fun readFrom(buffer: ByteBuffer) {
        // socketType
        socketType = if (buffer.get() == 0x01.toByte()) {
            SocketType.TCP
        } else {
            SocketType.UDP
        }
        // flag
        flag = buffer.get()

    }
}
