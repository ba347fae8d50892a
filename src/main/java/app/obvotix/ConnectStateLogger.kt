/*
 * Builds the log line for a state change, reading the engine tag through the handler and appending
 * the new state.
 */
package app.obvotix

import cn.galsalor.obvotix.mina.protocol.ConnectState

/**
 * state is the new state to report.
 */
internal class ConnectStateLogger(private val handler:ConnectStateHandler,
                                  private val state:ConnectState)  :()->String {
    override fun invoke(): String {
        return "ObvoTixEngine ${handler.engine.tag} Connect State Changed => $state"
    }
}
