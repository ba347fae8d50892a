package app.codec

import app.protocol.message.AudioMessage

/**
 * Stateless. Each invocation returns a new, empty AudioMessage for the decoder to fill.
 */
object AudioMessageFactory : () -> AudioMessage {
    override fun invoke(): AudioMessage = AudioMessage()
}
