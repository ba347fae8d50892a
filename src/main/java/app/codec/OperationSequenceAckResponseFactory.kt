/*
 * One shared instance builds a new OperationSequenceAckResponse on every call, and
 * ProtocolRegistrar registers it under one protocol code.
 */
package app.codec

import app.protocol.message.OperationSequenceAckResponse
import kotlin.jvm.functions.Function0

internal class OperationSequenceAckResponseFactory : Function0<OperationSequenceAckResponse> {
    override fun invoke(): OperationSequenceAckResponse = OperationSequenceAckResponse()
    companion object { val instance = OperationSequenceAckResponseFactory() }
}
