/*
 * The shared instance returns a new UserInfoMessage on each call, and ProtocolRegistrar registers
 * it under one code.
 */
package app.codec

import app.protocol.message.UserInfoMessage
import kotlin.jvm.functions.Function0

internal class UserInfoMessageFactory : Function0<UserInfoMessage> {
    override fun invoke(): UserInfoMessage = UserInfoMessage()
    companion object { val instance = UserInfoMessageFactory() }
}
