/*
 * Wraps a message body as a listener function that forwards it to onUserListReceived.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.UserListReceived
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class GroupMemberDelDispatcher(private val body:MessageBody?)

    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit {
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // Throws when called if the body is null or not a UserListReceived.
        listener.onUserListReceived(body as UserListReceived)
    }
}
