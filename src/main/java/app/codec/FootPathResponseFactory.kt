/*
 * The shared instance returns a new FootPathResponse on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.FootPathResponse
import kotlin.jvm.functions.Function0

internal class FootPathResponseFactory : Function0<FootPathResponse> {
    override fun invoke(): FootPathResponse = FootPathResponse()
    companion object { val instance = FootPathResponseFactory() }
}
