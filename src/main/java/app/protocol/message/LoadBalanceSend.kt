/*
 * Encodes a load-balance request: a short count, that many int server addresses, a setting byte,
 * an int index and a long location code.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.LoadBalanceSendData
import java.nio.ByteBuffer

/**
 * 负载均衡发送类
 */
class LoadBalanceSend (
    private val data: LoadBalanceSendData
): ByteBody(){

    override fun toByteArray(): ByteArray {
        val buff = ByteBuffer.allocate(length())
        buff.putShort(data.failedServerNum)
        // serverIP_vec must hold at least failedServerNum entries, or indexing it throws.
        for (i in 0 until data.failedServerNum)
            buff.putInt(data.serverIP_vec[i])

        buff.put(data.isManualSetting)
        buff.putInt(data.ISPIdx)
        buff.putLong(data.locationCode)
        return buff.array()
    }

    /**
     * 2 for the count, 4 per address and 13 for the trailing byte, int and long. Three servers
     * give 2 + 12 + 13 = 27.
     */
    override fun length(): Int = 2 + 4 * data.failedServerNum + 13
}
