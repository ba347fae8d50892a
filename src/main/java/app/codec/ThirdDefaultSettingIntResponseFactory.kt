/*
 * A third class that returns a new DefaultSettingIntResponse on every call. ProtocolRegistrar
 * binds it to a code of its own.
 */
package app.codec

import app.protocol.message.DefaultSettingIntResponse
import kotlin.jvm.functions.Function0

internal class ThirdDefaultSettingIntResponseFactory : Function0<DefaultSettingIntResponse> {
    override fun invoke(): DefaultSettingIntResponse = DefaultSettingIntResponse()
    companion object { val instance = ThirdDefaultSettingIntResponseFactory() }
}
