/*
 * Sends connection-level requests: load balancing, reset, a deprecated check-in, keep-alive and
 * disconnect. Load balancing and check-in build a packet and create a header with async = true and
 * no loginId. Reset, keep-alive and disconnect pass only a command number to manager.sendRequest,
 * and reset and disconnect also pass true. A null manager sends nothing, but the log line is still
 * written.
 */
package cn.galsalor.logic.log

import app.obvotix.ObvoTixManager
import app.protocol.message.CheckInSendPacket
import app.protocol.message.LoadBalanceSend
import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.info
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.logic.SdkInfo
import cn.galsalor.protocol.model.CheckInSendData
import cn.galsalor.protocol.model.LoadBalanceSendData

class ServerSender {
    private val logger = DuckLogger(ServerSender::class.java)

    fun sendLoadBalance(manager: ObvoTixManager?, port: Short, serverIP_vec: IntArray) {
        logger.info { "=== 第一次握手" }
        if (manager != null) {
            // port and the server address array go into the request unchanged.
            val request =
                LoadBalanceSend(LoadBalanceSendData(port, serverIP_vec))
            val header = Header.FACTORY.create(
                16973827,
                request.length(),
                async = true
            )
            manager.sendHeaderWithBody(header, request)
        }
    }

    fun sendReset(channel: ObvoTixManager?) {
        logger.info { "====》 重置" }
        // The safe call skips sending when channel is null.
        channel?.sendRequest(17039372, true)
    }

    @Deprecated("已废弃")
    fun sendCheckIn(manager: ObvoTixManager?) {
        logger.info { "=== 第三次握手" }
        if (manager == null) return
        // Identifies the client with SdkInfo.version and SdkInfo.name alongside fixed values.
        val pkg = CheckInSendPacket(
            CheckInSendData(
                0x0400_0000, SdkInfo.version, SdkInfo.name, 7, 1
            )
        )
        val header = Header.FACTORY.create(17039374, pkg.length(), async = true)
        manager.sendHeaderWithBody(header, pkg)
    }

    fun sendKeepAlive(channel: ObvoTixManager?) {
        logger.info { "===> Send Keep Alive" }
        if (channel != null) {
            // Keep-alive passes no second argument, unlike reset and disconnect.
            channel.sendRequest(17039371)
        }
    }

    fun sendDisconnect(manager: ObvoTixManager?) {
        logger.info { "--->>>>> 断开连接" }
        if (manager != null) {
            manager.sendRequest(17039373, true)
        }
    }
}
