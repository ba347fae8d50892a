/*
 * Supplies a fresh, empty MemberListReceived each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.MemberListReceived

object MemberListReceivedFactory : () -> MemberListReceived {
    override fun invoke(): MemberListReceived = MemberListReceived()
}
