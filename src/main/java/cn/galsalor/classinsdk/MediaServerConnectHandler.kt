package cn.galsalor.classinsdk

import app.protocol.message.ConnectMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.SocketType
import cn.galsalor.logic.LogicHub

object MediaServerConnectHandler : (Header, MessageBody?) -> Unit {

    fun handle(header: Header, body: MessageBody?) {
        // Throws if the body is null or not a ConnectMessage.
        var connectMessage = body as ConnectMessage
        // A zero sessionId counts as connected; any other value starts a reconnect.
        if (connectMessage.sessionId == 0) {
            if (connectMessage.connectData.socketType == SocketType.TCP.value) {
                Logging.info(ClassRoomLauncher.logger, TcpConnectedMessage())
                // Only a TCP connection is reported to the core, with the current cdnName and
                // delay.
                LogicHub.getCore().onMediaServerConnected(ClassRoomLauncher.cdnName, ClassRoomLauncher.delay)
            } else {
                Logging.info(ClassRoomLauncher.logger, NonTcpConnectedMessage())
            }
        } else {
            /**
             * 失败重连其他服务器
             */
            SdkConfig.activeIds.add(ClassRoomLauncher.packetLoss)
            Logging.info(ClassRoomLauncher.logger, ConnectFailedMessage())
            ClassRoomLauncher.restartMedia()
        }
    }

    override fun invoke(header: Header, body: MessageBody?) = handle(header, body)
}
