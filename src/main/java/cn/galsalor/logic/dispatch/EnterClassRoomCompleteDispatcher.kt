package cn.galsalor.logic.dispatch

import app.core.protocol.message.EnterClassRoomCompleteReceivedBody
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. bodyMessage must be a non-null EnterClassRoomCompleteReceivedBody,
 * or the cast throws.
 */
internal class EnterClassRoomCompleteDispatcher(private val bodyMessage: MessageBody?)
    :Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onNotify(bodyMessage as EnterClassRoomCompleteReceivedBody)
    }

}
