package app.codec

import app.protocol.message.EnterNotifyResponse

/**
 * Stateless. Each invocation returns a new, empty EnterNotifyResponse for the decoder to fill.
 */
object EnterNotifyResponseFactory : () -> EnterNotifyResponse {
    override fun invoke(): EnterNotifyResponse = EnterNotifyResponse()
}
