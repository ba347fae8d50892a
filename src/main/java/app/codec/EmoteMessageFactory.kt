package app.codec

import app.protocol.message.EmoteMessage

/**
 * Stateless. Each invocation returns a new, empty EmoteMessage for the decoder to fill.
 */
object EmoteMessageFactory : () -> EmoteMessage {
    override fun invoke(): EmoteMessage = EmoteMessage()
}
