package cn.galsalor.logic.dispatch

import app.protocol.message.IdTripleResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. bodyMessage must be a non-null IdTripleResponse,
 * or the cast throws.
 */
internal class EnterClassRoomCompleteDispatcher(private val bodyMessage: MessageBody?)
    :Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onIdTripleResponse(bodyMessage as IdTripleResponse)
    }

}
