/*
 * The shared instance returns a new SessionTextResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.SessionTextResponse
import kotlin.jvm.functions.Function0

internal class SessionTextResponseFactory : Function0<SessionTextResponse> {
    override fun invoke(): SessionTextResponse = SessionTextResponse()
    companion object { val instance = SessionTextResponseFactory() }
}
