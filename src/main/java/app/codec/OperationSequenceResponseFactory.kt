/*
 * One shared instance builds a new OperationSequenceResponse on every call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.OperationSequenceResponse
import kotlin.jvm.functions.Function0

internal class OperationSequenceResponseFactory : Function0<OperationSequenceResponse> {
    override fun invoke(): OperationSequenceResponse = OperationSequenceResponse()
    companion object { val instance = OperationSequenceResponseFactory() }
}
