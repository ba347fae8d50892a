/*
 * Supplies a fresh, empty DefaultSettingDataResponse each time this no-argument function is
 * invoked.
 */
package app.codec

import app.protocol.message.DefaultSettingDataResponse

object DefaultSettingDataResponseFactory : () -> DefaultSettingDataResponse {
    override fun invoke(): DefaultSettingDataResponse = DefaultSettingDataResponse()
}
