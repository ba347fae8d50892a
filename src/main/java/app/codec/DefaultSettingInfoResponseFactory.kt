/*
 * Supplies a fresh, empty DefaultSettingInfoResponse each time this no-argument function is
 * invoked.
 */
package app.codec

import app.protocol.message.DefaultSettingInfoResponse

object DefaultSettingInfoResponseFactory : () -> DefaultSettingInfoResponse {
    override fun invoke(): DefaultSettingInfoResponse = DefaultSettingInfoResponse()
}
