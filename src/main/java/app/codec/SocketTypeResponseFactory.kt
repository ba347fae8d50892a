package app.codec

import app.protocol.message.SocketTypeResponse

/**
 * Stateless. Each invocation returns a new, empty SocketTypeResponse for the decoder to fill.
 */
object SocketTypeResponseFactory : () -> SocketTypeResponse {
    override fun invoke(): SocketTypeResponse = SocketTypeResponse()
}
