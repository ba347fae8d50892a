package app.obvotix

import cn.galsalor.obvotix.mina.protocol.ConnectState

/**
 * The parameter named it is the new state to report.
 */
internal class ConnectStateLogger(private val handler:ConnectStateHandler,
                                  private val it:ConnectState)  :()->String {
    override fun invoke(): String {
        return "ObvoTixEngine ${handler.engine.tag} Connect State Changed => $it"
    }
}
