/*
 * Decodes a message-acknowledgement list: a signed short count followed by that many ImMessageAck
 * entries, each read by ImMessageAck.fromByteBuffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ImMessageAck
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * 消息确认列表类
 */
class ImMessageAckListReceived : MessageBody(){

    lateinit var ackList: List<ImMessageAck>

    override fun writeTo(buffer: ByteBuffer) {
        val listSize = buffer.short.toInt()
        // A count that is negative or larger than the remaining bytes is rejected, so a corrupt
        // header cannot size a huge array.
        if (listSize < 0 || listSize > buffer.remaining()) {
            throw BufferUnderflowException()
        }
        ackList = Array<ImMessageAck>(listSize){ ImMessageAck.fromByteBuffer(buffer) }.asList()
    }

}
