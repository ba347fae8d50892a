package app.codec

import app.protocol.message.LoginReceived

/**
 * Stateless. Each invocation returns a new, empty LoginReceived for the decoder to fill.
 */
object LoginReceivedFactory : () -> LoginReceived {
    override fun invoke(): LoginReceived = LoginReceived()
}
