/*
 * Maps the connection state changes reported to this listener onto LB_ BusinessState values in
 * DataDepot.businessState, one per ConnectState, and returns true every time.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.ConnectStateListener
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.utils.BusinessState

class LoadBalanceStateHandler : ConnectStateListener {
    override fun onStateChanged(
            engine: ObvoTixManager,
            state: ConnectState
    ): Boolean {
        // Each assignment replaces the single shared businessState value that the other state
        // handlers also write, so the most recent event wins.
        DataDepot.businessState.data = (
                when (state) {
                    ConnectState.OPENED -> BusinessState.LB_SERVER_OPENED
                    ConnectState.CLOSED -> BusinessState.LB_SERVER_CLOSED
                    ConnectState.EXCEPT -> BusinessState.LB_SERVER_INTERRUPT
                    ConnectState.NO_NETWORK -> BusinessState.LB_NO_NETWORK
                }
        )
        return true
    }
}
