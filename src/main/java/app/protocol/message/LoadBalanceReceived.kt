/*
 * Decodes a load-balance reply: an int sequence number, an int agent address, and a short count
 * followed by that many short server values. It packs these into LoadBalanceReceivedData.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.LoadBalanceReceivedData
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * 负载均衡接收类
 */
class LoadBalanceReceived : MessageBody() {

    lateinit var data: LoadBalanceReceivedData
    var seq: Int = 0
        private set

    override fun writeTo(buffer: ByteBuffer) {
        seq = buffer.int
        val agent_ip = buffer.int
        val failed_server_num = buffer.short
        // Each failed-server entry is a 2-byte short, so the count is limited to remaining/2. For
        // example, with 10 bytes left at most 5 entries are accepted, and a negative short is
        // refused.
        if (failed_server_num < 0 || failed_server_num > buffer.remaining() / 2) {
            throw BufferUnderflowException()
        }
        // The list is presized to the checked count, so reading the entries never grows it.
        val failed_server_ip: ArrayList<Short> = ArrayList(failed_server_num.toInt())
        for (i in 0 until failed_server_num) {
            failed_server_ip.add(buffer.short)
        }
        data = LoadBalanceReceivedData(
            agent_ip,
            failed_server_num,
            failed_server_ip
        )
    }
}
