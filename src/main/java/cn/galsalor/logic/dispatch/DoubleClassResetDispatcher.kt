/*
 * Wraps a message body as a listener function that forwards it to onTimeRangeReceived.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.TimeRangeReceived
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class DoubleClassResetDispatcher(private val body:MessageBody?)

    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // Throws when called if the body is null or not a TimeRangeReceived.
        listener.onTimeRangeReceived(body as TimeRangeReceived)
    }
}
