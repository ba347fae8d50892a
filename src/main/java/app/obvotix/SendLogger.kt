/*
 * Builds the send log line from the engine tag, the serverId in hex after a "0x0" prefix, and the
 * name of the thread that builds the line.
 */
package app.obvotix

import cn.galsalor.obvotix.mina.protocol.BinaryPacket

internal class SendLogger(private val engine:ObvoTixManager,
                          private val message:BinaryPacket) : () -> String {
    override fun invoke(): String {
        return "ObvoTixEngine ${engine.tag} send new message about command 0x0" + Integer.toHexString(message.header.serverId) + " on " + Thread.currentThread().name
    }
}
