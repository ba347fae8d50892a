/*
 * Supplies a fresh, empty TextMessage2 each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.TextMessage2

object TextMessage2Factory : () -> TextMessage2 {
    override fun invoke(): TextMessage2 = TextMessage2()
}
