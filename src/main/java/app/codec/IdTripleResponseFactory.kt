/*
 * Supplies a fresh, empty IdTripleResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.IdTripleResponse

object IdTripleResponseFactory : () -> IdTripleResponse {
    override fun invoke(): IdTripleResponse = IdTripleResponse()
}
