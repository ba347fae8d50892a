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
     * Each engine is built, and gets its handlers, on first access only. The builders read the
     * handler fields below, which are set during object init, before any getter can trigger a
     * build.
     */
    internal val lbEngine by lazy { buildLbEngine() }
    internal val msgEngine by lazy { buildMessageEngine() }
    internal val mediaTcpEngine by lazy { buildMediaTcpEngine() }
    internal val mediaUdpEngine by lazy { buildMediaUdpEngine() }
    internal val cqtEngine by lazy { buildQualityEngine() }

    /**
     * sharedHandler is attached to both the LB and message engines. sharedPolicy and mediaPolicy
     * are attached to both media engines, so each instance sees traffic from every engine it is
     * added to.
     */
    private val sharedHandler = ServiceResponseHandler()
    private val messageHandler = LoginHandler()
    private val sessionHandler = NotifyMessageHandler()
    private val sharedPolicy = MediaMessageHandler()
    private val recordPolicy = ImMessageHandler()
    private val defaultMode = CallbackDispatcher

    private val qualityPolicy = InspectPacketHandler()
    private val lbPolicy = LoadBalanceStateHandler()
    private val messagePolicy = MessageServerStateHandler()
    private val mediaPolicy = MediaServerStateHandler()
    private val udpPolicy = CqtServerStateHandler()

    private fun buildQualityEngine(): ObvoTixManager {
        // The engine id comes from the EngineType ordinal, so reordering that enum changes every
        // engine's id.
        return EngineRegistry
            .createEngine(SocketType.UDP, EngineType.QUALITY_SERVER.ordinal, EngineType.QUALITY_SERVER.name).apply {
                addMessageHandler(qualityPolicy)
                addEventHandler(udpPolicy)
            }
    }

    private fun buildLbEngine(): ObvoTixManager {
        return EngineRegistry.createEngine(id = EngineType.LB_SERVER.ordinal, name = EngineType.LB_SERVER.name).apply {
            addMessageHandler(sharedHandler)
            addEventHandler(lbPolicy)
        }
    }

    private fun buildMediaTcpEngine(): ObvoTixManager {
        return EngineRegistry
            .createEngine(id = EngineType.MEDIA_TCP_SERVER.ordinal, name = EngineType.MEDIA_TCP_SERVER.name).apply {
                addMessageHandler(sharedPolicy)
                // defaultMode is always the last message handler on each engine that has it.
                addMessageHandler(defaultMode)
                addEventHandler(mediaPolicy)
            }
    }

    private fun buildMediaUdpEngine(): ObvoTixManager {
        return EngineRegistry
            .createEngine(SocketType.UDP, EngineType.MEDIA_UDP_SERVER.ordinal, EngineType.MEDIA_UDP_SERVER.name).apply {
                addMessageHandler(sharedPolicy)
                addMessageHandler(defaultMode)
                addEventHandler(mediaPolicy)
            }
    }

    private fun buildMessageEngine(): ObvoTixManager {
        // Message handlers are added in the order listed here.
        return EngineRegistry.createEngine(id = EngineType.MESSAGE_SERVER.ordinal, name = EngineType.MESSAGE_SERVER.name)
            .apply {
                addMessageHandler(sharedHandler)
                addMessageHandler(messageHandler)
                addMessageHandler(sessionHandler)
                addMessageHandler(recordPolicy)
                addMessageHandler(defaultMode)
                addEventHandler(messagePolicy)
            }
    }

    /** Prefers UDP when connected, else TCP. */
    fun getMediaEngine(): ObvoTixManager {
        // Reading mediaUdpEngine creates the UDP engine even when only TCP is wanted. The TCP
        // engine is created only when UDP is not connected.
        return if (mediaUdpEngine.isConnected()) mediaUdpEngine
        else mediaTcpEngine
    }

    fun getLbEngine() = lbEngine

    fun getMsgEngine() = msgEngine

    fun getMediaTcpEngine() = mediaTcpEngine

    fun getMediaUdpEngine() = mediaUdpEngine

    fun getCqtEngine() = cqtEngine

    fun getQualityPolicy() = qualityPolicy

    fun getSharedPolicy() = sharedPolicy

    fun getRecordPolicy() = recordPolicy

    fun getSessionPolicy() = sessionHandler

    fun connectLbEngine(host: String, port: Int) {
        // Disconnecting first means a repeated call, possibly with a new host, replaces the
        // current connection instead of adding one. The first call also builds the engine.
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
