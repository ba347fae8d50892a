/*
 * Wraps a message body as a listener function that forwards it to onEditorAntMoveReceived.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.EditorAntMoveReceived
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class EditorAntMoveReceivedDispatcher(private val body:MessageBody?) : (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // The cast runs on each call, so a null body or another body type throws here.
        listener.onEditorAntMoveReceived(body as EditorAntMoveReceived)
    }
}
