/*
 * Handles the media-server address reply. A sessionId of 0 counts as success: the handler logs it
 * and passes the data to MediaServerSetup. Any other value is converted with ErrorCodes.fromCode
 * and published as the error state.
 */
package cn.galsalor.classinsdk

import app.protocol.message.MediaServerMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.LogicHub

internal object MediaServerResponseHandler : (Header, MessageBody?) -> Unit {
    fun handleMediaResponse(
        header: Header,
        body: MessageBody?
    ) {
        // The cast throws if the body is null or is another message type.
        val message = body as MediaServerMessage
        if (message.sessionId == 0) {
            Logging.info(CdnSpeedMonitor.logger){
                "${message.data} ===> 启动媒体引擎"
            }
            MediaServerSetup.configureMediaServer(message.data)
        } else {
            val error = ErrorCodes.fromCode(message.sessionId)
            LogicHub.dataDepot.errorState.data = error
        }
    }

    override fun invoke(header: Header, body: MessageBody?) {
        handleMediaResponse(header, body)
    }
}
