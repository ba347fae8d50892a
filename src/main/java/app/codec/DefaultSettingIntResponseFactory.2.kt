package app.codec

import app.protocol.message.DefaultSettingIntResponse

/**
 * Each invocation builds a fresh DefaultSettingIntResponse, so callers never share one.
 */
object DefaultSettingIntResponseFactory : () -> DefaultSettingIntResponse {
    override fun invoke(): DefaultSettingIntResponse = DefaultSettingIntResponse()
}
