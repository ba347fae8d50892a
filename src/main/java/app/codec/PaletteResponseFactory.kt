/*
 * The shared instance returns a new PaletteResponse on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.PaletteResponse
import kotlin.jvm.functions.Function0

internal class PaletteResponseFactory : Function0<PaletteResponse> {
    override fun invoke(): PaletteResponse = PaletteResponse()
    companion object { val instance = PaletteResponseFactory() }
}
