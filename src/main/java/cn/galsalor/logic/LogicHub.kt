/*
 * Single entry point to the SDK. Loading the object registers every protocol once. It then exposes
 * sender objects for login, room and media commands, as well as the shared data depot and engine
 * manager. It also forwards listener registration to the handlers that EngineManager owns, so
 * callers never reach those handlers directly.
 */
package cn.galsalor.logic

import app.codec.ProtocolRegistrar
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.logic.dispatch.CallbackDispatcher
import cn.galsalor.logic.dispatch.ImMessageHandler
import cn.galsalor.logic.dispatch.InspectPacketHandler
import cn.galsalor.logic.dispatch.MediaMessageHandler
import cn.galsalor.logic.dispatch.NotifyMessageHandler
import cn.galsalor.logic.log.CommandSender
import cn.galsalor.logic.log.LoginSender
import cn.galsalor.logic.log.ServerSender

/**
 * 每次使用的入口
 */
object LogicHub {

    /**
     * Kotlin runs object initializers in order, so registerAll() finishes before LoginSender,
     * ServerSender and CommandSender below are built.
     */
    init {
        ProtocolRegistrar.instance.registerAll()
    }

    /**
     * 暴露SDK的基础信息
     */
    val sdkInfo = SdkInfo

    /**
     * 登录相关
     */
    val connection = LoginSender()

    /**
     * 房间操作
     */
    val room = ServerSender()

    /**
     * 发布命令
     */
    val media = CommandSender()

    /**
     * 数据仓储
     */
    val dataDepot get() = DataDepot

    /**
     * 引擎的调度
     */
    val core get() = EngineManager

    /**
     * Listeners go straight to EngineManager's handlers. LogicHub keeps no copy of them.
     */
    fun addConnectionListener(listener: NotifyMessageHandler.NotifyListener) {
        // Each call asks core for the handler again instead of holding on to it.
        core.getNotifyHandler().addListener(listener)
    }

    fun removeConnectionListener(listener: NotifyMessageHandler.NotifyListener) {
        core.getNotifyHandler().removeListener(listener)
    }

    fun addMediaStatsListener(listener: MediaMessageHandler.MediaListener) {
        core.getMediaMessageHandler().addListener(listener)
    }

    fun addTextListener(listener: ImMessageHandler.ImMessageListener) {
        core.getImHandler().addTextListener(listener)
    }

    fun addAckListener(listener: ImMessageHandler.ImMessageAckListener) {
        core.getImHandler().addAckListener(listener)
    }

    fun addObserver(observer: InspectPacketHandler.InspectListener) {
        core.getInspectHandler().addObserver(observer)
    }

    /**
     * 注册回调函数
     */
    fun registerCallback(messageCode: Int, callback: (Header, MessageBody) -> Unit) {
        // Goes straight to CallbackDispatcher, keyed by messageCode, without involving
        // EngineManager or its handlers.
        CallbackDispatcher.registerCallback(messageCode, callback)
    }
}
