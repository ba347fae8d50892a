package app.codec

import app.protocol.message.ClassRoomInitResponse

/**
 * Stateless. Each invocation returns a new, empty ClassRoomInitResponse for the decoder to fill.
 */
object ClassRoomInitResponseFactory : () -> ClassRoomInitResponse {
    override fun invoke(): ClassRoomInitResponse = ClassRoomInitResponse()
}
