package app.obvotix

import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.MessagePacket

/**
 * Passes the message to every registered processor; a failing processor is logged and skipped.
 */
internal fun dispatchCoroutine(handler:MessageHandler,
                               message: MessagePacket) {
    handler.engine.messageHandlers.forEach {
        // Catching per processor keeps one failure from stopping delivery to the processors after
        // it.
        try {
            it.handle(handler.engine,message.header,message.body)
        } catch (e: Exception) {
            Logging.error(handler.engine.logger, ProcessorErrorLogger(e,handler))
        }
    }
}
