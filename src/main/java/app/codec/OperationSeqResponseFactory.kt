/*
 * The shared instance returns a new OperationSeqResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.OperationSeqResponse
import kotlin.jvm.functions.Function0

internal class OperationSeqResponseFactory : Function0<OperationSeqResponse> {
    override fun invoke(): OperationSeqResponse = OperationSeqResponse()
    companion object { val instance = OperationSeqResponseFactory() }
}
