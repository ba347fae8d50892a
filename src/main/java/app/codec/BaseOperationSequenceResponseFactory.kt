/*
 * One shared instance builds a new BaseOperationSequenceResponse on every call, and
 * ProtocolRegistrar registers it under one protocol code.
 */
package app.codec

import app.protocol.message.BaseOperationSequenceResponse
import kotlin.jvm.functions.Function0

internal class BaseOperationSequenceResponseFactory : Function0<BaseOperationSequenceResponse> {
    override fun invoke(): BaseOperationSequenceResponse = BaseOperationSequenceResponse()
    companion object { val instance = BaseOperationSequenceResponseFactory() }
}
