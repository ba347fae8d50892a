/*
 * Takes each incoming packet, logs its command id and the processor count, then launches
 * dispatchCoroutine on the main dispatcher, so processors run there and not on the receiving
 * thread.
 */
package app.obvotix

import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.MessagePacket
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MessageHandler(val engine:ObvoTixManager) : (MessagePacket) -> Unit {
    fun handleMessage(message: MessagePacket) {
        Logging.info(engine.logger, ReceiveLogger(this,message))
        GlobalScope.launch(Dispatchers.Main) {
            dispatchCoroutine(this@MessageHandler,message)
        }
    }

    /**
     * Lets the handler be passed as a (MessagePacket) -> Unit callback.
     */
    override fun invoke(message: MessagePacket) = handleMessage(message)
}
