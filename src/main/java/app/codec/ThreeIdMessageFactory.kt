/*
 * Supplies a fresh, empty ThreeIdMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ThreeIdMessage

object ThreeIdMessageFactory : () -> ThreeIdMessage {
    override fun invoke(): ThreeIdMessage = ThreeIdMessage()
}
