/*
 * Supplies a fresh, empty ByteLongsResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ByteLongsResponse

object ByteLongsResponseFactory : () -> ByteLongsResponse {
    override fun invoke(): ByteLongsResponse = ByteLongsResponse()
}
