/*
 * Supplies a fresh, empty SchoolInfoMessage each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.SchoolInfoMessage

object SchoolInfoMessageFactory : () -> SchoolInfoMessage {
    override fun invoke(): SchoolInfoMessage = SchoolInfoMessage()
}
