package app.codec

import app.protocol.message.BaseInfoResponse

/**
 * Stateless. Each invocation returns a new, empty BaseInfoResponse for the decoder to fill.
 */
object BaseInfoResponseFactory : () -> BaseInfoResponse {
    override fun invoke(): BaseInfoResponse = BaseInfoResponse()
}
