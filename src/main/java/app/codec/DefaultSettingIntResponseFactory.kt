package app.codec

import app.protocol.message.DefaultSettingIntResponse
import kotlin.jvm.functions.Function0

/**
 * First of three factories building DefaultSettingIntResponse, each under its own code.
 * Each invocation builds a fresh DefaultSettingIntResponse, so callers never share one.
 */
internal class DefaultSettingIntResponseFactory : Function0<DefaultSettingIntResponse> {
    override fun invoke(): DefaultSettingIntResponse = DefaultSettingIntResponse()
    companion object { val instance = DefaultSettingIntResponseFactory() }
}
