/*
 * Handles kick-out, login-response and user-info packets, selected by header.serverId. A
 * successful login response records the uid and the clock offset in DataDepot, requests user info,
 * reports login completion over the message engine, and then publishes LOGIN_SUCCESS; the later
 * user-info reply fills DataDepot.userInfo. Failures become ErrorCodes in DataDepot.errorState.
 * handle returns true for every packet, including ids it ignores.
 */
package cn.galsalor.logic.dispatch

import app.obvotix.ObvoTixManager
import app.protocol.message.LoginReceived
import app.protocol.message.UserInfoMessage
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.PacketHandler
import cn.galsalor.logic.DataDepot
import cn.galsalor.logic.EngineManager
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.LogicHub
import cn.galsalor.logic.utils.BusinessState

class LoginHandler : PacketHandler {

    override fun handle(
            service: ObvoTixManager,
            header: Header,
            body: MessageBody?
    ): Boolean {
        // Unmatched ids fall through with no action, and the casts throw if the body is not the
        // expected type.
        when (header.serverId) {
            17039366 -> onKickOut()
            17039364 -> onLoginResponse(body as LoginReceived)
            50397267 -> onUserInfo(body as UserInfoMessage)
        }
        return true
    }

    private fun onKickOut() {
        Logging.info(logger, KickOutReasonText)
        DataDepot.businessState.data = (BusinessState.LOGIN_KICK_OUT)
    }

    private fun onLoginResponse(response: LoginReceived) {
        Logging.info(logger, LoginResponseText)
        // Here seq carries the result code: 0 means success, and any other value is looked up
        // through ErrorCodes.fromCode.
        if (response.seq == 0) {
            Logging.info(logger) { response.data }
            DataDepot.currentUid = response.data.uid
            // Offset in seconds between the server clock and the local clock
            DataDepot.remoteTimeOffset =
                    (response.data.serverTime - System.currentTimeMillis() / 1000).toInt()
            // Offset example: serverTime 1000 with a local clock of 998500 ms gives 1000 - 998 =
            // 2. The user-info request goes out before the completion notice, and both use the uid
            // just stored.
            val sender = LogicHub.connection
            sender.sendUserInfo(EngineManager.msgEngine, response.data.uid)
            sender.sendLoginComplete(EngineManager.msgEngine, response.data.uid)
            DataDepot.businessState.data = (BusinessState.LOGIN_SUCCESS)
        } else {
            DataDepot.errorState.data = (
                    ErrorCodes.fromCode(response.seq)
            )
        }
    }

    private fun onUserInfo(response: UserInfoMessage) {
        if (response.sessionId == 0) {
            Logging.info(logger) { "\u7528\u6237\u4fe1\u606f ${response.data}" }
            DataDepot.userInfo.data = (response.data)
        }
    }

    private val logger = Logging.DuckLogger(LoginHandler::class.java)
}
