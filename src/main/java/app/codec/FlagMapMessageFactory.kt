package app.codec

import app.protocol.message.FlagMapMessage

/**
 * Stateless. Each invocation returns a new, empty FlagMapMessage for the decoder to fill.
 */
object FlagMapMessageFactory : () -> FlagMapMessage {
    override fun invoke(): FlagMapMessage = FlagMapMessage()
}
