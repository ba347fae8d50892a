/*
 * Supplies a fresh, empty FourIdResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.FourIdResponse

object FourIdResponseFactory : () -> FourIdResponse {
    override fun invoke(): FourIdResponse = FourIdResponse()
}
