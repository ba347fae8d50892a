/*
 * Supplies a fresh, empty ClassStatusMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.ClassStatusMessage

object ClassStatusMessageFactory : () -> ClassStatusMessage {
    override fun invoke(): ClassStatusMessage = ClassStatusMessage()
}
