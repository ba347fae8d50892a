package cn.galsalor.logic.dispatch

import app.core.protocol.message.BlackBoardPermissionNotify
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * Passes the header timestamp along too. The body must be a non-null BlackBoardPermissionNotify,
 * or the cast throws.
 */
internal class BlackBoardPermissionDispatcher(private val body:MessageBody?, handler:NotifyMessageHandler, private val header: Header): (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onNotify(header.timestamp,body as BlackBoardPermissionNotify)
    }
}
