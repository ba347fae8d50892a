/*
 * One shared instance builds a new OperationSequenceNotifyResponse on every call, and
 * ProtocolRegistrar registers that instance under one protocol code.
 */
package app.codec

import app.protocol.message.OperationSequenceNotifyResponse
import kotlin.jvm.functions.Function0

internal class OperationSequenceNotifyResponseFactory : Function0<OperationSequenceNotifyResponse> {
    override fun invoke(): OperationSequenceNotifyResponse = OperationSequenceNotifyResponse()
    companion object { val instance = OperationSequenceNotifyResponseFactory() }
}
