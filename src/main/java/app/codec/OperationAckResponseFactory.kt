/*
 * The shared instance returns a new OperationAckResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.OperationAckResponse
import kotlin.jvm.functions.Function0

internal class OperationAckResponseFactory : Function0<OperationAckResponse> {
    override fun invoke(): OperationAckResponse = OperationAckResponse()
    companion object { val instance = OperationAckResponseFactory() }
}
