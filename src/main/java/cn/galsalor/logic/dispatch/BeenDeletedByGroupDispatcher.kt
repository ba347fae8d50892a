package cn.galsalor.logic.dispatch

import app.protocol.message.NameResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. The body must be a non-null NameResponse or it throws.
 */
internal class BeenDeletedByGroupDispatcher(private val body:MessageBody?)
    : (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onNameResponse(body as NameResponse)
    }
}
