/*
 * The shared instance returns a new MemberBasicResponse on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.MemberBasicResponse
import kotlin.jvm.functions.Function0

internal class MemberBasicResponseFactory : Function0<MemberBasicResponse> {
    override fun invoke(): MemberBasicResponse = MemberBasicResponse()
    companion object { val instance = MemberBasicResponseFactory() }
}
