/*
 * Takes each connection state change, logs it, then launches connectStateCoroutine on the main
 * dispatcher, so listeners run there rather than on the thread that reported the change.
 */
package app.obvotix

import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.ConnectState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConnectStateHandler(val engine:ObvoTixManager) : (ConnectState) -> Unit {
    fun handleStateChange(state:ConnectState) {
        Logging.info(engine.logger, ConnectStateLogger(this,state))
        GlobalScope.launch(Dispatchers.Main) {
            connectStateCoroutine(this@ConnectStateHandler,state)
        }
    }

    /**
     * Lets the handler be passed wherever a (ConnectState) -> Unit callback is expected.
     */
    override fun invoke(state: ConnectState) = handleStateChange(state)
}
