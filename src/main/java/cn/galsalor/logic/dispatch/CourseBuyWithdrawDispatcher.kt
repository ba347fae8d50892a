/*
 * Wraps a message body as a listener function that forwards it to onByteLongsResponse.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.ByteLongsResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class CourseBuyWithdrawDispatcher(private val body:MessageBody?)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // Each call casts again, so a null or wrongly typed body throws here.
        listener.onByteLongsResponse(body as ByteLongsResponse)
    }
}
