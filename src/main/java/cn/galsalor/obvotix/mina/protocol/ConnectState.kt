package cn.galsalor.obvotix.mina.protocol

/**
 * 连接状态：
 * - Opened: 成功连接到socket server
 * - Closed: 断开或者中止到socket server连接
 * - Except: 连接换出现异常失败
 * - NoNetwork: 客户端无网络
 */
enum class ConnectState {
    OPENED, CLOSED, EXCEPT, NO_NETWORK
}
