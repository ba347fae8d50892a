package app.obvotix

import cn.galsalor.obvotix.mina.protocol.ConnectState

internal fun connectStateCoroutine(handler:ConnectStateHandler,
                                   state:ConnectState) {
    // A failed connection is torn down before the listeners are told, so a listener that connects
    // again (the load balancer's next address) keeps its new connection
    if (state == ConnectState.EXCEPT || state == ConnectState.NO_NETWORK) {
        handler.engine.disconnect()
    }
    // There is no catch here, so a throwing listener stops the remaining listeners.
    handler.engine.eventHandlers.forEach {
        it.onStateChanged(handler.engine, state)
    }
}
