package app.codec

import app.protocol.message.VideoDataResponse

/**
 * Stateless. Each invocation returns a new, empty VideoDataResponse for the decoder to fill.
 */
object VideoDataResponseFactory : () -> VideoDataResponse {
    override fun invoke(): VideoDataResponse = VideoDataResponse()
}
