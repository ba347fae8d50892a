/*
 * Packet whose body is already bytes; its length adds 40 header bytes, the body length and one
 * more byte.
 */
package cn.galsalor.obvotix.mina.protocol

/**
 * 将消息体转化为字节数组的消息包
 */
class BinaryPacket(header: Header, val body: ByteBody) : Packet(header), HasLength {
    override fun length(): Int {
        return 40 + body.length() + 1  // 40: header length
    }
}
