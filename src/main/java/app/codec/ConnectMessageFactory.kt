/*
 * Supplies a fresh, empty ConnectMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ConnectMessage

object ConnectMessageFactory : () -> ConnectMessage {
    override fun invoke(): ConnectMessage = ConnectMessage()
}
