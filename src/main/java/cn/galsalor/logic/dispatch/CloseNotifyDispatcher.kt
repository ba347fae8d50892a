/*
 * Turns a message body into a listener function that feeds it to onCloseNotifyMessage.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.CloseNotifyMessage
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class CloseNotifyDispatcher(private val body:MessageBody?)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // The cast runs on each call, so a null or non-CloseNotifyMessage body throws here.
        listener.onCloseNotifyMessage(body as CloseNotifyMessage)
    }
}
