/*
 * Publishes media connection state changes into DataDepot.businessState. Opened and closed events
 * are split into TCP and UDP states by comparing the reporting engine's id with
 * EngineType.MEDIA_TCP_SERVER.ordinal. Interruptions and lost network map to single media-wide
 * states whatever the transport. It returns true for every state.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.ConnectStateListener
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.EngineType
import cn.galsalor.logic.utils.BusinessState

class MediaServerStateHandler : ConnectStateListener {
    override fun onStateChanged(
            engine: ObvoTixManager,
            state: ConnectState
    ): Boolean {
        // TCP and UDP media engines report separate open/closed states
        DataDepot.businessState.data = (
                when (state) {
                    // engine.id is compared with an EngineType ordinal. Any engine that does not
                    // match MEDIA_TCP_SERVER counts as UDP.
                    ConnectState.OPENED -> if (engine.id == EngineType.MEDIA_TCP_SERVER.ordinal)
                        BusinessState.MEDIA_TCP_SERVER_OPENED else
                        BusinessState.MEDIA_UDP_SERVER_OPENED
                    ConnectState.CLOSED -> if (engine.id == EngineType.MEDIA_TCP_SERVER.ordinal)
                        BusinessState.MEDIA_TCP_SERVER_CLOSED else
                        BusinessState.MEDIA_UDP_SERVER_CLOSED
                    // EXCEPT and NO_NETWORK ignore engine.id, so the published value alone does
                    // not show which transport failed.
                    ConnectState.EXCEPT -> BusinessState.MEDIA_SERVER_INTERRUPT
                    ConnectState.NO_NETWORK -> BusinessState.MEDIA_NO_NETWORK
                }
        )
        return true
    }
}
