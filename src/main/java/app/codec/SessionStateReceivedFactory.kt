/*
 * The shared instance returns a new SessionStateReceived on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.SessionStateReceived
import kotlin.jvm.functions.Function0

internal class SessionStateReceivedFactory : Function0<SessionStateReceived> {
    override fun invoke(): SessionStateReceived = SessionStateReceived()
    companion object { val instance = SessionStateReceivedFactory() }
}
