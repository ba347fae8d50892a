package app.codec

import app.protocol.message.ConnectInspectResponse

/**
 * Stateless. Each invocation returns a new, empty ConnectInspectResponse for the decoder to fill.
 */
object ConnectInspectResponseFactory : () -> ConnectInspectResponse {
    override fun invoke(): ConnectInspectResponse = ConnectInspectResponse()
}
