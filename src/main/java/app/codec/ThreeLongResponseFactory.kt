/*
 * The shared instance returns a new ThreeLongResponse on each call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.ThreeLongResponse
import kotlin.jvm.functions.Function0

internal class ThreeLongResponseFactory : Function0<ThreeLongResponse> {
    override fun invoke(): ThreeLongResponse = ThreeLongResponse()
    companion object { val instance = ThreeLongResponseFactory() }
}
