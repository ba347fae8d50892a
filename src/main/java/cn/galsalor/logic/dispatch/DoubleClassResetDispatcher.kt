package cn.galsalor.logic.dispatch

import app.core.protocol.message.DoubleClassResetNotify
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The body must be a non-null DoubleClassResetNotify. A null or other type throws on invoke.
 */
internal class DoubleClassResetDispatcher(private val body:MessageBody?)

    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onNotify(body as DoubleClassResetNotify)
    }
}
