/*
 * Handles the media server's connect reply, where a zero session id counts as connected and any
 * other value triggers a reconnect. On a TCP connection it starts the CQT engine with the CDN name
 * and delay held by CdnSpeedMonitor. A non-TCP connection is only logged. On failure it adds
 * CdnSpeedMonitor.packetLoss to SdkConfig.activeIds, logs the failure and asks CdnSpeedMonitor to
 * restart media.
 */
package cn.galsalor.classinsdk

import app.protocol.message.ConnectMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.SocketType
import cn.galsalor.logic.LogicHub

object MediaServerConnectHandler : (Header, MessageBody?) -> Unit {

    fun handle(header: Header, body: MessageBody?) {
        // The cast throws if body is null or is not a ConnectMessage.
        var connectMessage = body as ConnectMessage
        if (connectMessage.sessionId == 0) {
            if (connectMessage.data.socketType == SocketType.TCP.value) {
                Logging.info(CdnSpeedMonitor.logger, TcpConnectedMessage())
                LogicHub.core.connectCqtEngine(CdnSpeedMonitor.cdnName, CdnSpeedMonitor.cdnDelay)
            } else {
                Logging.info(CdnSpeedMonitor.logger, NonTcpConnectedMessage())
            }
        } else {
            /**
             * 失败重连其他服务器
             */
            SdkConfig.activeIds.add(CdnSpeedMonitor.packetLoss)
            Logging.info(CdnSpeedMonitor.logger, ConnectFailedMessage())
            CdnSpeedMonitor.restartMedia()
        }
    }

    override fun invoke(header: Header, body: MessageBody?) = handle(header, body)
}
