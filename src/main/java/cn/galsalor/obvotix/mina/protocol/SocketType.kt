package cn.galsalor.obvotix.mina.protocol

/**
 * Socket connection type:
 * - TCP: 传输控制协议，提供的是面向连接、可靠的字节流服务。当客户和服务器彼此交换数据前，必须先在双方之间建立一个TCP连接，之后才能传输数据。
 * - UDP: 用户数据协议，是OSI（Open System Interconnection，开放式系统互联）参考模型中一种无连接的传输层协议，提供面向事务的简单不可靠信息传送服务
 */
enum class SocketType(val value: Byte) {
    TCP(0x01), UDP(0x02)
}
