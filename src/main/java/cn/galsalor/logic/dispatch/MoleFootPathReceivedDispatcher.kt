package cn.galsalor.logic.dispatch

import app.protocol.message.FootPathResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. The body must be a non-null FootPathResponse or it throws.
 */
internal class MoleFootPathReceivedDispatcher(private val body:MessageBody?) : (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onFootPathResponse(body as FootPathResponse)
    }
}
