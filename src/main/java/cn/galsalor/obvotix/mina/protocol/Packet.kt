package cn.galsalor.obvotix.mina.protocol

/**
 * 消息报文：报文头 + 报文体
 * 报文头长度固定为 40 Byte
 */
sealed class Packet(val header: Header)
