/*
 * Supplies a fresh, empty UserNameMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.UserNameMessage

object UserNameMessageFactory : () -> UserNameMessage {
    override fun invoke(): UserNameMessage = UserNameMessage()
}
