/*
 * Supplies a fresh, empty FiveLongTwoIntResponse each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.FiveLongTwoIntResponse

object FiveLongTwoIntResponseFactory : () -> FiveLongTwoIntResponse {
    override fun invoke(): FiveLongTwoIntResponse = FiveLongTwoIntResponse()
}
