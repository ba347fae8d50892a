package cn.galsalor.logic.dispatch

import app.protocol.message.SessionStateResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The body must be a non-null SessionStateResponse. A null or other type throws on invoke.
 */
internal class ClassStateChangedDispatcher(private val body:MessageBody?)
    : (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onSessionStateResponse(body as SessionStateResponse)
    }
}
