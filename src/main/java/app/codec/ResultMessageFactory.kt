package app.codec

import app.protocol.message.ResultMessage

/**
 * Stateless. Each invocation returns a new, empty ResultMessage for the decoder to fill.
 */
object ResultMessageFactory : () -> ResultMessage {
    override fun invoke(): ResultMessage = ResultMessage()
}
