/*
 * Holds one-shot callbacks keyed by a header's serverId and runs them from the packet pipeline.
 * Callers register with registerCallback before the response arrives. handle then removes and
 * invokes the matching entry once, passing EmptyBody when the packet has no body, and returns
 * false in every case.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.EmptyBody
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler

object CallbackDispatcher : PacketHandler {
    private val logger = Logging.DuckLogger(CallbackDispatcher::class.java)
    /**
     * Registering the same serverId twice keeps only the later callback.
     */
    private val callbacks = HashMap<Int, (Header, MessageBody) -> Unit>()

    override fun handle(
            service: ObvoTixManager,
            header: Header,
            body: MessageBody?
    ): Boolean {
        // Callbacks are one-shot: removed after the first matching packet
        callbacks.remove(header.serverId)?.let {
            Logging.info(logger) { "Invoke Callback 0x0${Integer.toHexString(header.serverId)}" }
            it.invoke(header, body ?: EmptyBody)
        }
        return false
    }

    fun registerCallback(serverId: Int, callback: (Header, MessageBody) -> Unit) {
        callbacks[serverId] = callback
    }
}
