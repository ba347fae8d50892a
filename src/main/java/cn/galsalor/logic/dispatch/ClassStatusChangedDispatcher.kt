package cn.galsalor.logic.dispatch

import app.protocol.message.ThreeLongResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. The body must be a non-null ThreeLongResponse or it throws.
 */
internal class ClassStatusChangedDispatcher(private val body:MessageBody?)
    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onThreeLongResponse(body as ThreeLongResponse)
    }
}
