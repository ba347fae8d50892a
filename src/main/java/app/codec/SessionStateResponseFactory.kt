/*
 * The shared instance returns a new SessionStateResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.SessionStateResponse
import kotlin.jvm.functions.Function0

internal class SessionStateResponseFactory : Function0<SessionStateResponse> {
    override fun invoke(): SessionStateResponse = SessionStateResponse()
    companion object { val instance = SessionStateResponseFactory() }
}
