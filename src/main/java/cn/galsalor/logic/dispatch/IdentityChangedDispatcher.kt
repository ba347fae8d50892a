/*
 * Wraps a message body as a listener function that passes it to onSessionStateReceived.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.SessionStateReceived
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class IdentityChangedDispatcher(private val body:MessageBody?)

    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit {
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // A null or non-SessionStateReceived body throws here, on each call.
        listener.onSessionStateReceived(body as SessionStateReceived)
    }
}
