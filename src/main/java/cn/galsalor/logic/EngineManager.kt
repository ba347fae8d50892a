/*
 * Builds five network engines on demand through EngineRegistry and attaches a fixed set of message
 * and event handlers to each. It also exposes getters and reconnect methods for the engines. The
 * handler fields are created when the object initializes. An engine is created only when its
 * property is first read, so the first getter or connect call for that engine builds it.
 */
package cn.galsalor.logic

import app.engine.EngineRegistry
import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.SocketType
import cn.galsalor.logic.dispatch.CallbackDispatcher
import cn.galsalor.logic.dispatch.CqtServerStateHandler
import cn.galsalor.logic.dispatch.ImMessageHandler
import cn.galsalor.logic.dispatch.InspectPacketHandler
import cn.galsalor.logic.dispatch.LoadBalanceStateHandler
import cn.galsalor.logic.dispatch.LoginHandler
import cn.galsalor.logic.dispatch.MediaMessageHandler
import cn.galsalor.logic.dispatch.MediaServerStateHandler
import cn.galsalor.logic.dispatch.MessageServerStateHandler
import cn.galsalor.logic.dispatch.NotifyMessageHandler
import cn.galsalor.logic.dispatch.ServiceResponseHandler

/**
 * Holds the lazily created engines and the message/event handlers attached to them.
 */
object EngineManager {

    /**
     * Default lazy is synchronized, so each engine is built once even when threads race. The
     * builders read handler fields declared further down. This works only because the lambdas run
     * after object initialization; eager initialization here would see those fields still null.
     */
    internal val lbEngine by lazy { buildLbEngine() }
    internal val msgEngine by lazy { buildMessageEngine() }
    internal val mediaTcpEngine by lazy { buildMediaTcpEngine() }
    internal val mediaUdpEngine by lazy { buildMediaUdpEngine() }
    internal val cqtEngine by lazy { buildQualityEngine() }

    /**
     * serviceResponseHandler is attached to both the LB and message engines. mediaMessageHandler
     * and mediaStateHandler are attached to both media engines, so each instance sees traffic
     * from every engine it is added to.
     */
    private val serviceResponseHandler = ServiceResponseHandler()
    private val loginHandler = LoginHandler()
    private val notifyHandler = NotifyMessageHandler()
    private val mediaMessageHandler = MediaMessageHandler()
    private val imHandler = ImMessageHandler()
    /**
     * This is a reference to a singleton object, not a new instance, so the message engine and
     * both media engines share one dispatcher.
     */
    private val callbackDispatcher = CallbackDispatcher

    private val inspectHandler = InspectPacketHandler()
    /**
     * Unlike the media state handler, the load balance, message server and quality state handlers
     * are each added to a single engine.
     */
    private val lbStateHandler = LoadBalanceStateHandler()
    private val messageStateHandler = MessageServerStateHandler()
    private val mediaStateHandler = MediaServerStateHandler()
    private val cqtStateHandler = CqtServerStateHandler()

    /**
     * Passes UDP explicitly and by position. The LB, message and media TCP builders pass only id
     * and name, so they take createEngine's default socket type.
     */
    private fun buildQualityEngine(): ObvoTixManager {
        return EngineRegistry
            .createEngine(SocketType.UDP, EngineType.QUALITY_SERVER.ordinal, EngineType.QUALITY_SERVER.name).apply {
                addMessageHandler(inspectHandler)
                addEventHandler(cqtStateHandler)
            }
    }

    private fun buildLbEngine(): ObvoTixManager {
        // The id is the enum ordinal, so reordering EngineType changes the id each engine is
        // registered with.
        return EngineRegistry.createEngine(id = EngineType.LB_SERVER.ordinal, name = EngineType.LB_SERVER.name).apply {
            addMessageHandler(serviceResponseHandler)
            addEventHandler(lbStateHandler)
        }
    }

    private fun buildMediaTcpEngine(): ObvoTixManager {
        return EngineRegistry
            .createEngine(id = EngineType.MEDIA_TCP_SERVER.ordinal, name = EngineType.MEDIA_TCP_SERVER.name).apply {
                addMessageHandler(mediaMessageHandler)
                // callbackDispatcher is always the last message handler on each engine that has it.
                addMessageHandler(callbackDispatcher)
                addEventHandler(mediaStateHandler)
            }
    }

    private fun buildMediaUdpEngine(): ObvoTixManager {
        return EngineRegistry
            .createEngine(SocketType.UDP, EngineType.MEDIA_UDP_SERVER.ordinal, EngineType.MEDIA_UDP_SERVER.name).apply {
                addMessageHandler(mediaMessageHandler)
                addMessageHandler(callbackDispatcher)
                addEventHandler(mediaStateHandler)
            }
    }

    private fun buildMessageEngine(): ObvoTixManager {
        return EngineRegistry.createEngine(id = EngineType.MESSAGE_SERVER.ordinal, name = EngineType.MESSAGE_SERVER.name)
            .apply {
                // Handlers are added in this order, with callbackDispatcher last, as on the media
                // engines.
                addMessageHandler(serviceResponseHandler)
                addMessageHandler(loginHandler)
                addMessageHandler(notifyHandler)
                addMessageHandler(imHandler)
                addMessageHandler(callbackDispatcher)
                addEventHandler(messageStateHandler)
            }
    }

    /** Prefers UDP when connected, else TCP. */
    fun getMediaEngine(): ObvoTixManager {
        // Reading mediaUdpEngine builds the UDP engine even if only TCP is ever used. The TCP
        // engine is built only once UDP is seen disconnected, and the result can change between
        // calls.
        return if (mediaUdpEngine.isConnected()) mediaUdpEngine
        else mediaTcpEngine
    }

    /**
     * Each engine getter reads the lazy property, so its first call creates and wires that engine.
     */
    fun getLbEngine() = lbEngine

    fun getMsgEngine() = msgEngine

    fun getMediaTcpEngine() = mediaTcpEngine

    fun getMediaUdpEngine() = mediaUdpEngine

    fun getCqtEngine() = cqtEngine

    /**
     * Handler getters return the same instances that are registered on the engines.
     */
    fun getInspectHandler() = inspectHandler

    fun getMediaMessageHandler() = mediaMessageHandler

    fun getImHandler() = imHandler

    fun getNotifyHandler() = notifyHandler

    fun connectLbEngine(host: String, port: Int) {
        // Disconnects before every connect, so calling again with a new host and port re-targets
        // the engine. On first use, the lazy read creates the engine before disconnect runs.
        lbEngine.disconnect()
        lbEngine.connect(host, port)
    }

    fun connectMsgEngine(host: String, port: Int) {
        msgEngine.disconnect()
        msgEngine.connect(host, port)
    }

    fun connectMediaTcpEngine(host: String, port: Int) {
        mediaTcpEngine.disconnect()
        mediaTcpEngine.connect(host, port)
    }

    fun connectMediaUdpEngine(host: String, port: Int) {
        mediaUdpEngine.disconnect()
        mediaUdpEngine.connect(host, port)
    }

    fun connectCqtEngine(host: String, port: Int) {
        cqtEngine.disconnect()
        cqtEngine.connect(host, port)
    }
}
