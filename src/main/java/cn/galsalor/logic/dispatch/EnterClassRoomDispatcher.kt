package cn.galsalor.logic.dispatch

import app.protocol.message.EnterNotifyResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. bodyMessage must be a non-null EnterNotifyResponse or it
 * throws.
 */
internal class EnterClassRoomDispatcher(private val bodyMessage: MessageBody?)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object : Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onEnterNotifyResponse(bodyMessage as EnterNotifyResponse)
    }

}
