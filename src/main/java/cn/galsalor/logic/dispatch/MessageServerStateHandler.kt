/*
 * Maps the connection state changes reported to this listener onto MSG_ BusinessState values in
 * DataDepot.businessState and returns true for every ConnectState.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.ConnectStateListener
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.utils.BusinessState

class MessageServerStateHandler : ConnectStateListener {
    override fun onStateChanged(
            engine: ObvoTixManager,
            state: ConnectState
    ): Boolean {
        // Each ConnectState maps to exactly one MSG_ value, whichever engine reported it.
        DataDepot.businessState.data = (
                when (state) {
                    ConnectState.OPENED -> BusinessState.MSG_SERVER_OPENED
                    ConnectState.CLOSED -> BusinessState.MSG_SERVER_CLOSED
                    ConnectState.EXCEPT -> BusinessState.MSG_SERVER_INTERRUPT
                    ConnectState.NO_NETWORK -> BusinessState.MSG_NO_NETWORK
                }
        )
        return true
    }
}
