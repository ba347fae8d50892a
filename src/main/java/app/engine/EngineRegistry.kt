package app.engine

import app.obvotix.ObvoTixManager
import app.obvotix.ProtocolSettings
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.SocketType

object EngineRegistry {
    /**
     * Keyed by int. Registering the same key again replaces the earlier factory.
     */
    private val factories = HashMap<Int, () -> MessageBody>()

    /**
     * Register a custom message body
     */
    fun registerFactory(key: Int, factory:()->MessageBody) { factories[key] = factory }

    /**
     * Returns null when no factory has been registered for the key.
     */
    fun getFactory(key:Int):(()->MessageBody)? = factories[key]

    /**
     * @param name Tag of Engine
     * @param socketType The socket type, TCP by default
     * @param id The id passed to the engine, 0 by default
     */
    fun createEngine(socketType: SocketType = SocketType.TCP,
                     id:Int = 0,
                     name:String = "Default ObvoTix Engine") = ObvoTixManager(socketType,id,name)


    /**
     * Set private key
     */
    fun setPrivateKey(privateKey:ByteArray) { ProtocolSettings.privateKey = privateKey }

    /**
     * Set Protocol Flag
     */
    fun setProtocolFlag(headFlag0:Byte,headFlag1:Byte,footFlag:Byte) { ProtocolSettings.config.protocolFlag = ProtocolSettings.ProtocolFlag(headFlag0,headFlag1,footFlag) }
}
