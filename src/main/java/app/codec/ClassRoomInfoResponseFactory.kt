package app.codec

import app.protocol.message.ClassRoomInfoResponse

/**
 * Stateless. Each invocation returns a new, empty ClassRoomInfoResponse for the decoder to fill.
 */
object ClassRoomInfoResponseFactory : () -> ClassRoomInfoResponse {
    override fun invoke(): ClassRoomInfoResponse = ClassRoomInfoResponse()
}
