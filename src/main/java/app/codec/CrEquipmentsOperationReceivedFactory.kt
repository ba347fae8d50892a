package app.codec

import app.protocol.message.CrEquipmentsOperationReceived

/**
 * Stateless. Each invocation returns a new, empty CrEquipmentsOperationReceived for the decoder to fill.
 */
object CrEquipmentsOperationReceivedFactory : () -> CrEquipmentsOperationReceived {
    override fun invoke(): CrEquipmentsOperationReceived = CrEquipmentsOperationReceived()
}
