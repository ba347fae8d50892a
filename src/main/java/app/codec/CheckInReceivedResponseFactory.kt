/*
 * Supplies a fresh, empty CheckInReceivedResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.CheckInReceivedResponse

object CheckInReceivedResponseFactory : () -> CheckInReceivedResponse {
    override fun invoke(): CheckInReceivedResponse = CheckInReceivedResponse()
}
