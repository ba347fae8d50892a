package cn.galsalor.logic.dispatch

import app.protocol.message.EventMessage
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. The body must be a non-null EventMessage or it throws.
 */
internal class MonitorScreenShotDispatcher(private val body:MessageBody?)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onEventMessage(body as EventMessage)
    }
}
