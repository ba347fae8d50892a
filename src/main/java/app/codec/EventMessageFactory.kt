/*
 * The shared instance returns a new EventMessage on each call, and ProtocolRegistrar registers it
 * under one code.
 */
package app.codec

import app.protocol.message.EventMessage
import kotlin.jvm.functions.Function0

internal class EventMessageFactory : Function0<EventMessage> {
    override fun invoke(): EventMessage = EventMessage()
    companion object { val instance = EventMessageFactory() }
}
