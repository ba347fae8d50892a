/*
 * Supplies a fresh, empty LongsByteResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.LongsByteResponse

object LongsByteResponseFactory : () -> LongsByteResponse {
    override fun invoke(): LongsByteResponse = LongsByteResponse()
}
