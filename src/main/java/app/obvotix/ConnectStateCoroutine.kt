package app.obvotix

import cn.galsalor.obvotix.mina.protocol.ConnectState

internal fun connectStateCoroutine(handler:ConnectStateHandler,
                                   state:ConnectState) {
    // There is no catch here, so a throwing listener stops the remaining listeners and skips the
    // disconnect.
    handler.engine.eventHandlers.forEach {
        it.onStateChanged(handler.engine, state)
    }
    // A failed connection is torn down after the listeners have been told
    if (state == ConnectState.EXCEPT || state == ConnectState.NO_NETWORK) {
        handler.engine.disconnect()
    }
}
