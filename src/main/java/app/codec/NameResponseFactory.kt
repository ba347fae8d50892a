/*
 * Supplies a fresh, empty NameResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.NameResponse

object NameResponseFactory : () -> NameResponse {
    override fun invoke(): NameResponse = NameResponse()
}
