/*
 * Supplies a fresh, empty MediaServerMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.MediaServerMessage

object MediaServerMessageFactory : () -> MediaServerMessage {
    override fun invoke(): MediaServerMessage = MediaServerMessage()
}
