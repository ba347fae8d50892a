/*
 * Builds the receive log line from the engine tag, the processor count and the serverId in hex.
 * The fixed "0x0" prefix means that serverId 31 prints as "0x01f".
 */
package app.obvotix

import cn.galsalor.obvotix.mina.protocol.MessagePacket

internal class ReceiveLogger(private val handler:MessageHandler,
                             private val message:MessagePacket) : () -> String {
    override fun invoke(): String {
        return handler.engine.tag + " Processor size:${handler.engine.messageHandlers.size} , Received new message about command  0x0"+ Integer.toHexString(message.header.serverId)
    }
}
