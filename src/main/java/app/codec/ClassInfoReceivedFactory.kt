package app.codec

import app.protocol.message.ClassInfoReceived

/**
 * Stateless. Each invocation returns a new, empty ClassInfoReceived for the decoder to fill.
 */
object ClassInfoReceivedFactory : () -> ClassInfoReceived {
    override fun invoke(): ClassInfoReceived = ClassInfoReceived()
}
