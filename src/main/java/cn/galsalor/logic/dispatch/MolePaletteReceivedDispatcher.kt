package cn.galsalor.logic.dispatch

import app.protocol.message.PaletteResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

/**
 * The body must be a non-null PaletteResponse. A null or other type throws on invoke.
 */
internal class MolePaletteReceivedDispatcher(private val body:MessageBody?) : (NotifyMessageHandler.NotifyListener) -> Unit by object :(NotifyMessageHandler.NotifyListener) -> Unit{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        listener.onPaletteResponse(body as PaletteResponse)
    }
}
