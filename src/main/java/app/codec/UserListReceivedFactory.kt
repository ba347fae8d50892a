/*
 * Supplies a fresh, empty UserListReceived each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.UserListReceived

object UserListReceivedFactory : () -> UserListReceived {
    override fun invoke(): UserListReceived = UserListReceived()
}
