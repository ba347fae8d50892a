/*
 * Receives the reply that carries the media server name. When the result code is zero, it logs the
 * name and passes message.message to CdnSpeedMonitor as the server address. Any other code is
 * ignored silently.
 */
package cn.galsalor.classinsdk

import app.protocol.message.ResultMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody

object MediaServerNameHandler : (Header, MessageBody?) -> Unit {

    /**
     * 获取媒体服务器名称
     */
    fun handle(header: Header, body: MessageBody?) {
        // The cast throws if body is null or is not a ResultMessage.
        val message = body as ResultMessage
        if (message.code == 0) {
            Logging.info(CdnSpeedMonitor.logger, MediaServerNameLog(message))
            CdnSpeedMonitor.setServerAddress(message.message)
        }
    }

    override fun invoke(header: Header, body: MessageBody?) = handle(header, body)
}
