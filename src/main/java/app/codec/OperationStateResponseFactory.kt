/*
 * The shared instance returns a new OperationStateResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.OperationStateResponse
import kotlin.jvm.functions.Function0

internal class OperationStateResponseFactory : Function0<OperationStateResponse> {
    override fun invoke(): OperationStateResponse = OperationStateResponse()
    companion object { val instance = OperationStateResponseFactory() }
}
