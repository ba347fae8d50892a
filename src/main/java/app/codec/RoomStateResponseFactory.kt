/*
 * Supplies a fresh, empty RoomStateResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.RoomStateResponse

object RoomStateResponseFactory : () -> RoomStateResponse {
    override fun invoke(): RoomStateResponse = RoomStateResponse()
}
