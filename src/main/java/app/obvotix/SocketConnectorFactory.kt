/*
 * Creates a fresh MINA connector each time it is invoked. It returns NioSocketConnector when the
 * engine's socketType is TCP and NioDatagramConnector for any other socket type, typed by the
 * polling base class that both share.
 */
package app.obvotix

import cn.galsalor.obvotix.mina.protocol.SocketType
import java.nio.channels.Channel
import org.apache.mina.core.polling.AbstractPollingIoConnector
import org.apache.mina.transport.socket.nio.NioDatagramConnector
import org.apache.mina.transport.socket.nio.NioSession
import org.apache.mina.transport.socket.nio.NioSocketConnector

internal class SocketConnectorFactory(private val engine:ObvoTixManager)
    :()->AbstractPollingIoConnector<NioSession,out Channel> {
    override fun invoke(): AbstractPollingIoConnector<NioSession, out Channel> {
        return if (engine.socketType == SocketType.TCP) NioSocketConnector() else NioDatagramConnector()
    }
}
