/*
 * Opens a connection through the engine's connector and blocks until the attempt finishes, storing
 * the future and session on the engine. A missing or unconnected session sets the state to EXCEPT,
 * and any exception thrown sets it to NO_NETWORK.
 */
package app.obvotix

import cn.galsalor.obvotix.mina.protocol.ConnectState
import java.net.InetSocketAddress

/**
 * Connects the engine and reports a failed or missing session as a state change.
 */
internal fun connectCoroutine(engine:ObvoTixManager,
                              host:String,
                              port:Int) {
    try {
        engine.connectFuture = engine
            .resolveConnector()
            .connect(InetSocketAddress(host, port))
        engine.session = engine.connectFuture?.let {
            // Waits without reacting to thread interrupts.
            it.awaitUninterruptibly()
            it.session
        }
        val session = engine.session
        if (session != null) {
            if (!session.isConnected) {
                engine.state = ConnectState.EXCEPT
            }
        } else {
            engine.state = ConnectState.EXCEPT
        }
    } catch (e: Exception) {
        engine.state = ConnectState.NO_NETWORK
    }
}
