/*
 * Wraps a received body as a function that hands it to an InspectListener through
 * onConnectInspect. Invoking it casts the body to ConnectInspectResponse, so any other body type
 * throws.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.ConnectInspectResponse
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class ConnectInspectDispatch(
        private val body: MessageBody
) : (InspectPacketHandler.InspectListener) -> Unit {
    override fun invoke(listener: InspectPacketHandler.InspectListener) {
        listener.onConnectInspect((body as ConnectInspectResponse).packet)
    }
}
