/*
 * The shared instance returns a new ClassInfoMessage on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.ClassInfoMessage
import kotlin.jvm.functions.Function0

internal class ClassInfoMessageFactory : Function0<ClassInfoMessage> {
    override fun invoke(): ClassInfoMessage = ClassInfoMessage()
    companion object { val instance = ClassInfoMessageFactory() }
}
