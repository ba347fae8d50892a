/*
 * Turns the connection state changes reported to this listener into CQT_ BusinessState values
 * published through DataDepot.businessState, one value per ConnectState. onStateChanged returns
 * true for every state.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.ConnectStateListener
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.utils.BusinessState

class CqtServerStateHandler : ConnectStateListener {
    override fun onStateChanged(
            engine: ObvoTixManager,
            state: ConnectState
    ): Boolean {
        // The when is an expression over the ConnectState enum, so it must be exhaustive, and a
        // new enum value will fail compilation here until it is mapped.
        DataDepot.businessState.data = (
                when (state) {
                    ConnectState.OPENED -> BusinessState.CQT_SERVER_OPENED
                    ConnectState.CLOSED -> BusinessState.CQT_SERVER_CLOSED
                    ConnectState.EXCEPT -> BusinessState.CQT_SERVER_INTERRUPT
                    ConnectState.NO_NETWORK -> BusinessState.CQT_NO_NET_NETWORK
                }
        )
        return true
    }
}
