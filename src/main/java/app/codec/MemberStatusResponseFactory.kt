/*
 * Supplies a fresh, empty MemberStatusResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.MemberStatusResponse

object MemberStatusResponseFactory : () -> MemberStatusResponse {
    override fun invoke(): MemberStatusResponse = MemberStatusResponse()
}
