/*
 * Wraps a message body as a listener function that passes it to onMemberBasicResponse.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.MemberBasicResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class ExitClassRoomDispatcher(private val body:MessageBody?)
    : (NotifyMessageHandler.NotifyListener) -> Unit by object : (NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // The cast is checked when the function is called, and a null or other type throws.
        listener.onMemberBasicResponse(body as MemberBasicResponse)
    }
}
