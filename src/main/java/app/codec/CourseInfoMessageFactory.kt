/*
 * The shared instance returns a new CourseInfoMessage on each call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.CourseInfoMessage
import kotlin.jvm.functions.Function0

internal class CourseInfoMessageFactory : Function0<CourseInfoMessage> {
    override fun invoke(): CourseInfoMessage = CourseInfoMessage()
    companion object { val instance = CourseInfoMessageFactory() }
}
