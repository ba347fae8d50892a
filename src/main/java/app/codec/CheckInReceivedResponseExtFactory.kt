/*
 * One shared instance builds a new CheckInReceivedResponseExt on every call, and ProtocolRegistrar
 * registers it under a single protocol code.
 */
package app.codec

import app.protocol.message.CheckInReceivedResponseExt
import kotlin.jvm.functions.Function0

internal class CheckInReceivedResponseExtFactory : Function0<CheckInReceivedResponseExt> {
    override fun invoke(): CheckInReceivedResponseExt = CheckInReceivedResponseExt()
    companion object { val instance = CheckInReceivedResponseExtFactory() }
}
