/*
 * Supplies a fresh, empty NamedMessageResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.NamedMessageResponse

object NamedMessageResponseFactory : () -> NamedMessageResponse {
    override fun invoke(): NamedMessageResponse = NamedMessageResponse()
}
