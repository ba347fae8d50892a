/*
 * The shared instance returns a new OperationResponse2 on each call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.OperationResponse2
import kotlin.jvm.functions.Function0

internal class OperationResponse2Factory : Function0<OperationResponse2> {
    override fun invoke(): OperationResponse2 = OperationResponse2()
    companion object { val instance = OperationResponse2Factory() }
}
