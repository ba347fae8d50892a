/*
 * Supplies a fresh, empty CdnInfoResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.CdnInfoResponse

object CdnInfoResponseFactory : () -> CdnInfoResponse {
    override fun invoke(): CdnInfoResponse = CdnInfoResponse()
}
