package app.codec

import app.protocol.message.ClassListMessage

/**
 * Stateless. Each invocation returns a new, empty ClassListMessage for the decoder to fill.
 */
object ClassListMessageFactory : () -> ClassListMessage {
    override fun invoke(): ClassListMessage = ClassListMessage()
}
