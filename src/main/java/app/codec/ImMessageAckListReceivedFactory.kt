/*
 * Supplies a fresh, empty ImMessageAckListReceived each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ImMessageAckListReceived

object ImMessageAckListReceivedFactory : () -> ImMessageAckListReceived {
    override fun invoke(): ImMessageAckListReceived = ImMessageAckListReceived()
}
