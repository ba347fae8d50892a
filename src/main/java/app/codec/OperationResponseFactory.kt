/*
 * The shared instance returns a new OperationResponse on each call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.OperationResponse
import kotlin.jvm.functions.Function0

internal class OperationResponseFactory : Function0<OperationResponse> {
    override fun invoke(): OperationResponse = OperationResponse()
    companion object { val instance = OperationResponseFactory() }
}
