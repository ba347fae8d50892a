/*
 * Owns one MINA client connection, TCP or otherwise datagram depending on socketType, over a
 * connector that init configures with a 5-second connect timeout, large buffers, EngineHandler and
 * a filter chain. connect launches connectCoroutine on a coroutine, using the connecting flag and
 * the pending connectFuture so attempts do not overlap. EngineHandler later fills session and
 * state from MINA callbacks. Outgoing packets all pass through sendMessage, which writes only on a
 * connected session. Decoded incoming packets are assigned to receivedMessage, whose observable
 * delegate is built with MessageHandler(this).
 */
package app.obvotix

import app.obvotix.session.CodecFactory
import app.obvotix.session.EngineHandler
import app.obvotix.session.KeepAliveFactory
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.BinaryPacket
import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.ConnectStateListener
import cn.galsalor.obvotix.mina.protocol.EmptyByteBody
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessagePacket
import cn.galsalor.obvotix.mina.protocol.ObservableValue
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.obvotix.mina.protocol.SocketType
import java.net.InetSocketAddress
import java.nio.channels.Channel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.mina.core.future.ConnectFuture
import org.apache.mina.core.polling.AbstractPollingIoConnector
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFilter
import org.apache.mina.filter.executor.ExecutorFilter
import org.apache.mina.filter.keepalive.KeepAliveFilter
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler
import org.apache.mina.transport.socket.DatagramSessionConfig
import org.apache.mina.transport.socket.SocketSessionConfig
import org.apache.mina.transport.socket.nio.NioDatagramConnector
import org.apache.mina.transport.socket.nio.NioSession
import org.apache.mina.transport.socket.nio.NioSocketConnector

class ObvoTixManager(
    val socketType: SocketType,
    val id: Int,
    val tag: String
) {

    /**
     * Set by EngineHandler when a session opens and cleared on close or exception, so it may be
     * null between those events; sendMessage and isConnected both check it.
     */
    var session: IoSession? = null

    internal val logger = Logging.DuckLogger(ObvoTixManager::class.java)
    /**
     * Held in sets, so adding the same handler instance twice keeps a single entry.
     */
    internal val messageHandlers = HashSet<PacketHandler>()
    internal val eventHandlers = HashSet<ConnectStateListener>()
    /**
     * Created on first access by SocketConnectorFactory given this manager; init reads it first,
     * so constructing the manager builds the connector.
     */
    private val connector: AbstractPollingIoConnector<NioSession, out Channel> by lazy(SocketConnectorFactory(this))

    internal fun resolveConnector() = connector

    /**
     * Future of the latest connection attempt; connect returns early while it is not done, and
     * disconnect cancels and clears it.
     */
    internal var connectFuture: ConnectFuture? = null

    /**
     * connect claims this with compareAndSet so only one caller launches an attempt; it is cleared
     * when that coroutine ends or on disconnect.
     */
    private val connecting = AtomicBoolean(false)

    private val handler = EngineHandler(this)

    init {
        /// Initialize connector
        connector.connectTimeoutMillis = 5000

        // The session config cast must match the transport: TCP gets a socket config with
        // keep-alive, and any other socketType is treated as a datagram config.
        if (socketType == SocketType.TCP) {
            val config = connector.sessionConfig as SocketSessionConfig
            config.isKeepAlive = true
            /// Tune receive buffer size
            config.receiveBufferSize = 1024000
        } else {
            /// Tune receive buffer size
            val config = connector.sessionConfig as DatagramSessionConfig
            config.receiveBufferSize = 1024000
        }

        // Incoming bytes pass the filters in the order added, codec then keepalive then
        // threadPool, so keepalive and the handler see decoded packets. The keepalive filter sends
        // a request after 10 seconds of reader idle with a 60-second timeout, and with
        // DEAF_SPEAKER it expects no reply.
        connector.sessionConfig.readBufferSize = 1024000

        /// accept processor
        connector.handler = handler

        /// add protocol codec
        connector.filterChain.addLast("codec", ProtocolCodecFilter(CodecFactory()))

        /// add keep alive protocol
        connector.filterChain
            .addLast(
                "keepalive", KeepAliveFilter(
                    KeepAliveFactory(), IdleStatus.READER_IDLE,
                    KeepAliveRequestTimeoutHandler.DEAF_SPEAKER, 10, 60
                )
            )

        /// multi thread processor
        connector.filterChain.addLast(
            "threadPool",
            ExecutorFilter()
        )

        Logging.info(logger, InitLogger(this))
    }

    /// handle message received
    internal var receivedMessage: MessagePacket? by ObservableValue(MessageHandler(this))

    /**
     * Assigning a state runs ConnectStateHandler through the observable delegate; EngineHandler
     * sets OPENED, CLOSED or EXCEPT here.
     */
    internal var state: ConnectState? by ObservableValue(ConnectStateHandler(this))

    /**
     * Builds the same header as KeepAliveFactory's heartbeat, with socketType 0xff so
     * MessageEncoder takes the private-key branch, and sends it with no body.
     */
    fun sendHandshake() {
        val handshake = Header.FACTORY.create(17039363, 0)
        handshake.socketType = 0xff.toByte()
        sendHeader(handshake)
    }

    fun addMessageHandler(processor: PacketHandler) {
        messageHandlers.add(processor)
    }

    fun addEventHandler(processor: ConnectStateListener) {
        eventHandlers.add(processor)
    }

    fun connect(
        host: String,
        port: Int
    ) {
        // Each guard returns silently: already connected, an attempt still pending, or another
        // caller set the flag first.
        if (isConnected()) {
            return
        }
        connectFuture?.let {
            if (!it.isDone) {
                return
            }
        }
        if (!connecting.compareAndSet(false, true)) {
            return
        }

        Logging.info(logger, ConnectLogger(this, host, port))

        // The attempt runs off the caller's thread, and finally resets the flag even if
        // connectCoroutine throws, so later connect calls are not blocked.
        GlobalScope.launch {
            try {
                connectCoroutine(this@ObvoTixManager, host, port)
            } finally {
                connecting.set(false)
            }
        }
    }

    /**
     * Closes an open session at once, cancels any pending attempt and resets all three connection
     * fields, so the next connect starts from scratch.
     */
    fun disconnect() {
        session?.let {
            if (it.isConnected) {
                Logging.info(logger, DisconnectLogger(this))
                it.closeNow()
            }
        }
        session = null

        connectFuture?.let {
            it.cancel()
        }
        connectFuture = null
        connecting.set(false)
    }

    /**
     * True only when the connect future and the session both report connected; a null future or
     * null session gives false.
     */
    fun isConnected(): Boolean {
        connectFuture?.let {
            if (it.isConnected) {
                session?.let {
                    if (it.isConnected) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun sendMessage(msg: BinaryPacket): Boolean {
        // Packets whose length() is under 41 are refused, the same minimum the decoder waits for
        // before reading a header.
        if (msg.length() < 41) {
            return false
        }
        session?.let {
            if (it.isConnected) {
                Logging.info(logger, SendLogger(this, msg))

                // MINA writes asynchronously, so true means the packet was queued on the session,
                // not that it reached the peer.
                session!!.write(msg)
                return true
            }
        }
        return false
    }

    fun sendHeader(
        header: Header
    ) {
        // The Boolean from sendMessage is dropped, so a refused or unsent header is not reported
        // to the caller.
        sendMessage(BinaryPacket(header, EmptyByteBody))
    }

    fun sendHeaderWithBody(
        header: Header,
        body: ByteBody
    ) {
        sendMessage(BinaryPacket(header, body))
    }

    fun sendRequest(
        cmd: Int,
        async: Boolean = false
    ) {
        // Sends a bodiless header for cmd; async is forwarded to the header factory, and the send
        // result is again discarded.
        sendMessage(BinaryPacket(Header.FACTORY.create(cmd, 0, 0, async), EmptyByteBody))
    }
}
