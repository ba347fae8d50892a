package cn.galsalor.logic.dispatch

import app.protocol.message.RoomStateResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The cast runs when invoked. bodyMessage must be a non-null RoomStateResponse or it throws.
 */
internal class AppointLecturerDispatcher(private val bodyMessage: MessageBody?)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object : Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onRoomStateResponse(bodyMessage as RoomStateResponse)
    }

}
