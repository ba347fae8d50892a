/*
 * Decodes a login reply: an int sequence number, then a long user id and two ints, which go into
 * LoginReceivedData.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.LoginReceivedData
import java.nio.ByteBuffer

class LoginReceived:MessageBody(){

    lateinit var data: LoginReceivedData
    var seq:Int = 0
        private set

    override fun writeTo(buffer: ByteBuffer) {
        // The sequence number is read first and kept outside data, so callers can match it to a
        // request.
        seq = buffer.int
        val user_id = buffer.long
        val client_ip = buffer.int
        val client_port = buffer.int
        data = LoginReceivedData(
            user_id,
            client_ip,
            client_port
        )
    }
}
