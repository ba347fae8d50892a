package cn.galsalor.obvotix.mina.protocol

/**
 * 包含消息体的数据包
 */
class MessagePacket(header: Header, val body: MessageBody) : Packet(header)
