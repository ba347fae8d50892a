package cn.galsalor.logic.dispatch

import app.protocol.message.OperationAckResponse
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * Passes the header timestamp along too. The body must be a non-null OperationAckResponse,
 * or the cast throws.
 */
internal class BlackBoardPermissionDispatcher(private val body:MessageBody?, handler:NotifyMessageHandler, private val header: Header): (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onOperationAckResponse(header.timestamp,body as OperationAckResponse)
    }
}
