package app.codec

import app.protocol.message.ClassTimeStatisticsResponse

/**
 * Stateless. Each invocation returns a new, empty ClassTimeStatisticsResponse for the decoder to fill.
 */
object ClassTimeStatisticsResponseFactory : () -> ClassTimeStatisticsResponse {
    override fun invoke(): ClassTimeStatisticsResponse = ClassTimeStatisticsResponse()
}
