/*
 * Supplies a fresh, empty DefaultSettingResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.DefaultSettingResponse

object DefaultSettingResponseFactory : () -> DefaultSettingResponse {
    override fun invoke(): DefaultSettingResponse = DefaultSettingResponse()
}
