/*
 * Wraps a message body and its header as a listener function that calls
 * onDefaultSettingDataResponse, passing the header timestamp first.
 */
package cn.galsalor.logic.dispatch

import app.protocol.message.DefaultSettingDataResponse
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody

internal class DefaultBlackBoardPermissionDispatcher(private val body:MessageBody?, handler:NotifyMessageHandler, private val header: Header)
    : Function1<NotifyMessageHandler.NotifyListener, Unit> by object :Function1<NotifyMessageHandler.NotifyListener, Unit>{
    override fun invoke(listener: NotifyMessageHandler.NotifyListener) {
        // The body is cast on each call and throws if it is null or not a
        // DefaultSettingDataResponse.
        listener.onDefaultSettingDataResponse(header.timestamp,body as DefaultSettingDataResponse)
    }
}
