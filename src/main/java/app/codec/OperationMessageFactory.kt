/*
 * The shared instance returns a new OperationMessage on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.OperationMessage
import kotlin.jvm.functions.Function0

internal class OperationMessageFactory : Function0<OperationMessage> {
    override fun invoke(): OperationMessage = OperationMessage()
    companion object { val instance = OperationMessageFactory() }
}
