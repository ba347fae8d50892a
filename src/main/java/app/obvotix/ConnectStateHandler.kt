package app.obvotix

import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.ConnectState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.au
import kotlinx.coroutines.launch

internal class ConnectStateHandler(val engine:ObvoTixManager) : (ConnectState) -> Unit {
    fun handleStateChange(it:ConnectState) {
        // Logged synchronously. Listeners run in a launched coroutine and may run after this
        // returns.
        Logging.info(engine.logger, ConnectStateLogger(this,it))
        GlobalScope.launch(au.b()) {
            connectStateCoroutine(this@ConnectStateHandler,it)
        }
    }

    override fun invoke(it: ConnectState) = handleStateChange(it)
}
