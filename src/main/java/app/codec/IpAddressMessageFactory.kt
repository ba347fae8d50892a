/*
 * The shared instance returns a new IpAddressMessage on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.IpAddressMessage
import kotlin.jvm.functions.Function0

internal class IpAddressMessageFactory : Function0<IpAddressMessage> {
    override fun invoke(): IpAddressMessage = IpAddressMessage()
    companion object { val instance = IpAddressMessageFactory() }
}
