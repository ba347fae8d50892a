/*
 * The shared instance returns a new CloseNotifyMessage on each call, and ProtocolRegistrar
 * registers it under one code.
 */
package app.codec

import app.protocol.message.CloseNotifyMessage
import kotlin.jvm.functions.Function0

internal class CloseNotifyMessageFactory : Function0<CloseNotifyMessage> {
    override fun invoke(): CloseNotifyMessage = CloseNotifyMessage()
    companion object { val instance = CloseNotifyMessageFactory() }
}
