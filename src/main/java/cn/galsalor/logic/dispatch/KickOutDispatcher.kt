package cn.galsalor.logic.dispatch

import app.protocol.message.OperationMessage
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The body must be a non-null OperationMessage. A null or other type throws on invoke.
 */
internal class KickOutDispatcher(private val body:MessageBody?)

    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{

    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onOperationMessage(body as OperationMessage)
    }
}
