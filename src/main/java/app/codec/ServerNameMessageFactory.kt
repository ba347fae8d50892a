/*
 * Supplies a fresh, empty ServerNameMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ServerNameMessage

object ServerNameMessageFactory : () -> ServerNameMessage {
    override fun invoke(): ServerNameMessage = ServerNameMessage()
}
