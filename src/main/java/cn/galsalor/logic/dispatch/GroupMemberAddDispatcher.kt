/*
 * Wraps a message body as a listener function that hands it to onMemberListReceived.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.MemberListReceived
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class GroupMemberAddDispatcher(private val body:MessageBody?)
    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // The body must be a non-null MemberListReceived when called, or the cast throws.
        listener.onMemberListReceived(body as MemberListReceived)
    }
}
