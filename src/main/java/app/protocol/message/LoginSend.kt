/*
 * Encodes a login request: an account type byte, the account as a zero-terminated string, an auth
 * type byte, a zero-terminated ticket, then two option bytes.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.LoginSendData
import java.nio.ByteBuffer

/**
 * 登录时发送类
 */
class LoginSend(
    private val data: LoginSendData
): ByteBody() {

    override fun toByteArray(): ByteArray {
        val buff = ByteBuffer.allocate(length())

        buff.put(data.accountType)
        buff.put(toUtf8Bytes(data.account)) //utf8
        buff.put(0)
        buff.put(data.authType)
        buff.put(toUtf8Bytes(data.authTicket))
        buff.put(0)
        buff.put(data.repetitionOption)
        buff.put(data.defaultStatus)
        return buff.array()
    }

    override fun length(): Int {

        // 6 = four single bytes plus two zero terminators. An account of 3 bytes and a ticket of
        // 10 bytes give 19.
        return 6+utf8Length(data.account)+utf8Length(data.authTicket)
    }

}
