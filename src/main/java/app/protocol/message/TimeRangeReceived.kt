/*
 * Decodes a session's time range as five consecutive big-endian longs (40 bytes). The values are
 * exposed through read-only properties that only writeTo sets.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

/**
 * 会话时间段
 */
class TimeRangeReceived : MessageBody(){

    var sessionId:Long = 0L
        private set
    /**
     * 会话开始
     */
    var timeStart:Long = 0L
        private set
    /**
     * 会话结束
     */
    var timeEnd:Long = 0L
        private set
    /**
     * 上次收到消息的时间
     */
    var messageSeen:Long = 0L
        private set

    var messageAck:Long = 0L
        private set

    /**
     * Each long is 8 bytes, so a body shorter than 40 bytes throws BufferUnderflowException
     * partway through.
     */
    override fun writeTo(buffer: ByteBuffer) {
        sessionId = buffer.long
        timeStart = buffer.long
        timeEnd = buffer.long
        messageSeen = buffer.long
        messageAck = buffer.long
    }
}
