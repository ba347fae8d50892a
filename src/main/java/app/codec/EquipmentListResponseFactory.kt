package app.codec

import app.protocol.message.EquipmentListResponse

/**
 * Stateless. Each invocation returns a new, empty EquipmentListResponse for the decoder to fill.
 */
object EquipmentListResponseFactory : () -> EquipmentListResponse {
    override fun invoke(): EquipmentListResponse = EquipmentListResponse()
}
