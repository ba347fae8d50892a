/*
 * Supplies a fresh, empty CallResult each time this no-argument function is invoked.
 */
package app.codec

import app.protocol.message.CallResult

object CallResultFactory : () -> CallResult {
    override fun invoke(): CallResult = CallResult()
}
