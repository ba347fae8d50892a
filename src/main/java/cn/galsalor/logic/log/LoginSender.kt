/*
 * Sends the login-phase requests: login, a second handshake carrying a sequence, login completion
 * and logout. Each method logs first and sends nothing when manager is null. Login headers are
 * created without a loginId. Login completion uses the loginId argument, and logout uses
 * DataDepot.loginId.
 */
package cn.galsalor.logic.log

import app.obvotix.ObvoTixManager
import app.protocol.message.LoginSend
import app.protocol.message.PingRequest
import cn.galsalor.classin.logger.DuckLogger
import cn.galsalor.classin.logger.info
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.logic.DataDepot
import cn.galsalor.protocol.model.LoginSendData

class LoginSender {
    private val logger = DuckLogger(LoginSender::class.java)

    fun sendLogin(manager: ObvoTixManager?, account: String, authTicket: String) {
        logger.info { "Request Login" }
        if (manager != null) {
            // A non-empty ticket sends account and ticket; an empty one sends account, an empty
            // ticket, 0 and the byte 0xFF.
            if (authTicket.isNotEmpty()) {
                val loginSend = LoginSend(LoginSendData(account, authTicket))
                val header = Header.FACTORY.create(
                    17039364,
                    loginSend.length()
                )
                manager.sendHeaderWithBody(header, loginSend)
            } else {
                val loginSend = LoginSend(LoginSendData(account, "", 0, 0xFF.toByte()))
                val header = Header.FACTORY.create(
                    17039364,
                    loginSend.length()
                )
                manager.sendHeaderWithBody(header, loginSend)
            }
        }
    }

    fun sendUserInfo(manager: ObvoTixManager?, sequence: Long) {
        logger.info { "===》 第二次握手" }
        if (manager != null) {
            // The second handshake is a PingRequest carrying sequence under 50397267.
            val request = PingRequest(sequence)
            val header = Header.FACTORY.create(
                50397267,
                request.length(),
                DataDepot.loginId
            )
            manager.sendHeaderWithBody(header, request)
        }
    }

    fun sendLoginComplete(manager: ObvoTixManager?, loginId: Long) {
        logger.info { "Login Complete Vo" }
        if (manager == null) return
        // Header only, body length 0, stamped with the loginId argument rather than
        // DataDepot.loginId.
        val header = Header.FACTORY.create(17039367, 0, loginId)
        manager.sendHeader(header)
    }

    fun sendLogout(manager: ObvoTixManager?) {
        logger.info{
            "Logout"
        }
        if (manager == null) return
        // Logout is header-only under 17039365 with the stored DataDepot.loginId.
        val header = Header.FACTORY.create(17039365, 0, DataDepot.loginId)
        manager.sendHeader(header)
    }
}
