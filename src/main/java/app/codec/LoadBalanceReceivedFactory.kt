package app.codec

import app.protocol.message.LoadBalanceReceived

/**
 * Stateless. Each invocation returns a new, empty LoadBalanceReceived for the decoder to fill.
 */
object LoadBalanceReceivedFactory : () -> LoadBalanceReceived {
    override fun invoke(): LoadBalanceReceived = LoadBalanceReceived()
}
